/*
 * Checks TempStateMachine's three states, 1 for normal, 2 for warm and 3 for hot, by feeding it
 * samples and reading getState after each batch. Each test builds a new machine from the base
 * class's app and module, so no counts carry over between cases.
 */
package com.hm.cpu;

import static org.junit.Assert.assertEquals;

import com.hm.cpu.temperature.TempStateMachine;

import org.junit.Test;

public class TempStateMachineTest extends CpuTestBase {

    private TempStateMachine machine() {
        return new TempStateMachine(app, module);
    }

    /**
     * A hot sample pairs 45 with 60 and a cool one pairs 30 with 10.
     */
    private static void feed(TempStateMachine machine, int count, boolean hot) {
        for (int i = 0; i < count; i++) {
            machine.updateTemp(hot ? 45 : 30, hot ? 60 : 10);
        }
    }

    @Test
    public void aSampleIsHotOnlyWhenBothReadingsAre() {
        TempStateMachine machine = machine();
        // Eighteen samples, each with one reading high and the other low, never leave normal.
        for (int i = 0; i < 9; i++) {
            machine.updateTemp(39, 99);
            machine.updateTemp(45, 49);
        }
        assertEquals(1, machine.getState());
    }

    @Test
    public void normalTurnsWarmAtSeventyPercentOfEightAfterTheWindowFills() {
        TempStateMachine machine = machine();
        // The test expects eight hot samples to leave the state at 1 and the ninth to turn it
        // warm.
        feed(machine, 8, true);
        assertEquals(1, machine.getState());
        feed(machine, 1, true);
        assertEquals(2, machine.getState());

        machine = machine();
        feed(machine, 3, false);
        feed(machine, 6, true);
        // the window holds 2 cool and 6 hot: 75%
        assertEquals(2, machine.getState());
    }

    @Test
    public void warmFallsBackAsSoonAsSeventyPercentIsOutOfReach() {
        TempStateMachine machine = machine();
        feed(machine, 9, true);
        // After 9 hot and 2 cool samples, the last eight hold 6 hot (75%). One more cool sample
        // leaves 5 of 8 (62.5%), which is below 70%.
        feed(machine, 2, false);
        assertEquals(2, machine.getState());
        feed(machine, 1, false);
        assertEquals(1, machine.getState());
    }

    @Test
    public void warmTurnsHotAfterEightMostlyHotSamples() {
        TempStateMachine machine = machine();
        feed(machine, 9, true);
        feed(machine, 2, false);
        // Seven samples after turning warm keep the state at 2, even though the last eight hold 6
        // hot. The eighth sample since turning warm turns it to 3.
        feed(machine, 5, true);
        assertEquals(2, machine.getState());
        feed(machine, 1, true);
        assertEquals(3, machine.getState());
    }

    @Test
    public void hotCoolsDownAtThirtyPercentOfEighteen() {
        TempStateMachine machine = machine();
        // Nine hot samples make it warm and eight more make it hot.
        feed(machine, 17, true);
        assertEquals(3, machine.getState());
        feed(machine, 6, true);
        feed(machine, 12, false);
        // 18 samples with 6 hot: 33%
        assertEquals(3, machine.getState());
        // the window slides past the first hot one: 5 of 18
        feed(machine, 1, false);
        // Cooling from hot lands on 1, not on 2.
        assertEquals(1, machine.getState());
    }

    @Test
    public void resetAlwaysLandsOnNormal() {
        TempStateMachine machine = machine();
        feed(machine, 17, true);
        machine.reset();
        assertEquals(1, machine.getState());
        // After reset, these eight hot samples count as a new start, so the state stays 1, as in
        // the normal case.
        feed(machine, 8, true);
        assertEquals(1, machine.getState());
    }
}
