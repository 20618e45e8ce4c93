/*
 * Turns a stream of hot or not-hot samples into one of three states held in currentState: 1
 * normal, 2 warm and 3 hot. updateTemp hands each sample to the current state, which may call
 * switchState. switchState runs the old state's onReset, installs the new state and calls its
 * onEnter with the old id, so warm can only be entered from normal and hot only from warm.
 * Entering and leaving hot post show and hide messages to the application.
 */
package com.hm.cpu.temperature;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;

import java.util.LinkedList;

public class TempStateMachine {
    private AMApplication app;
    private CpuModule cpuModule;
    private long lastWarmTime;
    private State currentState;

    public TempStateMachine(AMApplication app, CpuModule cpuModule) {
        this.app = app;
        this.cpuModule = cpuModule;
        // Starts in the normal state with an 8-sample window and a 70% threshold.
        this.currentState = new NormalState(new LinkedList<>(), 0, 8, 70);
    }

    /**
     * States created by a transition receive the old state's sample list, and every onEnter clears
     * that list and the count. Each state therefore starts from an empty window, and the old
     * state, holding the same list, sees it emptied too.
     */
    private void switchState(State old, State current) {
        if (current.getStateId() != 1) { }

        old.onReset();
        this.currentState = current;
        this.currentState.onEnter(old.getStateId());
        int newStateId = current.getStateId();
        int oldStateId = old.getStateId();
        long now = System.currentTimeMillis();
        // Entering warm stamps lastWarmTime; entering hot posts the show message, and leaving hot,
        // reset included, posts the hide message.
        if (newStateId == 2) {
            this.lastWarmTime = now;
        } else if (newStateId == 3) {
            this.app.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_show_temperature_high_level);
        }

        if (3 == oldStateId) {
            this.app.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_hide_temperature_high_level);
        }
    }

    public boolean isNotHot() {
        return this.currentState.getStateId() != 3;
    }

    public void reset() {
        // Works from any state, since NormalState.onEnter does not check where it came from.
        this.switchState(this.currentState, new NormalState(new LinkedList<>(), 0, 8, 70));
    }

    public int getState() {
        return this.currentState.getStateId();
    }


    public void updateTemp(int mainboardTemp, int highTemp) {
        // A sample is hot only when the main value is at least 40 and the high value at least 50;
        // for example, 45 with 48 counts as not hot.
        this.currentState.addSample(mainboardTemp >= 40 && highTemp >= 50);
    }


    public class NormalState extends State {

        public NormalState(LinkedList<Boolean> samples, int hotCount, int size, int threshold) {
            super(samples, hotCount, size, threshold);
        }


        @Override
        public final int getStateId() {
            return 1;
        }

        @Override
        public void onEnter(int fromStateId) {
            super.onEnter(fromStateId);
            this.samples.clear();
            this.hotCount = 0;
        }

        @Override
        public void addSample(boolean hot) {
            if (this.samples.size() > this.size) {
                throw new IllegalStateException("Data max count at state A is " + this.size);
            } else {
                this.samples.add(hot);
                if (hot) {
                    ++this.hotCount;
                }

                // 滑动窗口：超出窗口时移除最早的样本
                if (this.samples.size() == this.size + 1) {
                    if (this.samples.removeFirst()) {
                        --this.hotCount;
                    }

                    if (this.hotCount * 100 / this.size >= this.threshold) {
                        switchState(this, new WarmState(this.samples, this.hotCount, 8, 70));
                    }
                }

            }
        }

    }


    public class WarmState extends State {
        WarmState(LinkedList<Boolean> samples, int hotCount, int size, int threshold) {
            super(samples, hotCount, size, threshold);
        }

        @Override
        public final int getStateId() {
            return 2;
        }

        @Override
        public void addSample(boolean hot) {
            if (this.samples.size() > this.size) {
                throw new IllegalStateException("Data max count at state B is " + this.size);
            } else {
                this.samples.add(hot);
                if (hot) {
                    ++this.hotCount;
                }

            // 剩余样本全为高温也达不到阈值时提前回到正常状态
            int count = this.samples.size();
            // The window does not slide here: the third not-hot sample makes 6 hot of 8
            // unreachable and returns to normal early. Example: 3 samples with 0 hot give (8 - 3 +
            // 0) * 100 / 8 = 62, below 70.
            if(count < this.size && (this.size - count + this.hotCount) * 100 / this.size < this.threshold) {
                switchState(this, new NormalState(this.samples, this.hotCount, 8, 70));
            } else {
                // With all 8 samples in, 6 or more hot moves to hot with an 18-sample window and a
                // 30% threshold; fewer goes back to normal.
                if (count == this.size) {
                    if(this.hotCount * 100 / this.size >= this.threshold) {
                        switchState(this, new HotState(this.samples, this.hotCount, 18, 30));
                    }else {
                        switchState(this, new NormalState(this.samples, this.hotCount, 8, 70));
                    }
                }
            }

        }
    }

        @Override
        public void onEnter(int fromStateId) {
            super.onEnter(fromStateId);
            // Any entry not coming from normal throws IllegalStateException.
            if (fromStateId != 1) {
                throw new IllegalStateException("B state must be switched from A");
            } else {
                this.samples.clear();
                this.hotCount = 0;
            }
        }

        @Override
        public void onReset() {
            super.onReset();
        }
}

    public class HotState extends State {

        public HotState(LinkedList<Boolean> samples, int hotCount, int size, int threshold) {
            super(samples, hotCount, size, threshold);
        }

        @Override
        public int getStateId() {
            return 3;
        }

        @Override
        public void onEnter(int fromStateId) {
            super.onEnter(fromStateId);
            if (fromStateId != 2) {
                throw new IllegalStateException("C state must be switched from B");
            } else {
                this.samples.clear();
                this.hotCount = 0;
            }
        }

        @Override
        public void addSample(boolean hot) {
            this.samples.add(hot);
            if (hot) {
                ++this.hotCount;
            }

            // No check happens until 18 samples are in. After that the window slides over the last
            // 18, and 5 or fewer hot returns to normal (5*100/18 is 27, while 6 gives 33).
            if (this.samples.size() >= this.size) {
                this.trimSamples();
                if (this.hotCount * 100 / this.samples.size() <= this.threshold) {
                    switchState(this, new NormalState(this.samples, this.hotCount, 8, 70));
                }
            }
        }

        public void trimSamples() {
            while (this.samples.size() > this.size) {
                if (this.samples.removeFirst()) {
                    --this.hotCount;
                }
            }
        }
}

    /**
     * Fields are public, and samples is one list handed from state to state, so hotCount must stay
     * equal to the number of true entries in it.
     */
    public abstract class State {
    public int hotCount;
        public final LinkedList<Boolean> samples;
    public int size;
    public int threshold;

    public State(LinkedList<Boolean> samples, int hotCount, int size, int threshold) {
        this.samples = samples;
        this.hotCount = hotCount;
        this.size = size;
        this.threshold = threshold;
    }

    public abstract int getStateId();

    public abstract void addSample(boolean hot);

    public void onReset() {
    }

    public void onEnter(int fromStateId) {
    }
}
}
