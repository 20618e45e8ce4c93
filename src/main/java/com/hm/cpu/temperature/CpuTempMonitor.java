/*
 * Turns the results of two background temperature tasks into a recorded temperature series. fetch
 * launches the tasks, and onTaskResult, called back with each finished task mark, reads the levels
 * stored in the module's TempHistory and derives a value. That value goes to TempStateMachine
 * first, then applyTempStep scales and clamps it according to the resulting state and appends it
 * with a timestamp. The public getters only read that shared history and the state machine.
 */
package com.hm.cpu.temperature;

import android.os.SystemClock;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuTempSnapshot;
import com.hm.cpu.task.mark.FetchCpuTempUseFileTaskMark;
import com.hm.cpu.task.mark.FetchCpuTempUsePercentTaskMark;

import java.util.LinkedList;
import java.util.Random;

public class CpuTempMonitor implements TaskCallback {

    private CpuModule cpuModule;
    private AMApplication app;
    private TempStateMachine stateMachine;

    private int lastTemp;
    private final Random random;
    private float tempOffset;
    private boolean firstSample = true;
    /**
     * 0 until the first smoothing call, which therefore measures its delay from boot.
     */
    private long lastFetchTime;
    /**
     * Starts true; each finished task sets it to whether the stored level differs from -1, and
     * fetch skips the file task while it is false.
     */
    private boolean fileEnabled;


    public CpuTempMonitor(AMApplication app, CpuModule cpuModule) {
        this.app = app;
        this.cpuModule = cpuModule;
        this.random = new Random();
        this.fileEnabled = true;
        this.stateMachine = new TempStateMachine(app, cpuModule);
    }

    public void start() {
        cpuModule.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_start_fetch_cpu_temp);
    }

    public void stop() {
        cpuModule.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_stop_fetch_cpu_temp);
    }

    public void fetch(){
        fetchFromFile();
        fetchFromPercent();
    }

    /**
     * 获取温度快照
     */
    public CpuTempSnapshot getSnapshot() {
        // getTimes returns TempHistory's own list, whereas getTemps returns a copy taken now.
        LinkedList<Long> times = cpuModule.getTempHistory().getTimes();
        LinkedList<Double> temps = cpuModule.getTempHistory().getTemps();
        return new CpuTempSnapshot(times, temps);
    }

    public double getLatestTemp() {
        return cpuModule.getTempHistory().getLastTemp();
    }

    /**
     * 温度是否正常
     */
    public boolean isNotHot () {
        return stateMachine.isNotHot();
    }

    /**
     * Forces the last recorded value to one side of 40, then truncates it: 45.6 gives 37 with
     * throttle and 45 without; 38.2 gives 38 with throttle and 41 without.
     */
    public int getThrottleTemp(boolean throttle) {
        double temp = this.cpuModule.getTempHistory().getLastTemp();
        if (throttle) {
            if (temp >= 40.0D) {
                temp = 37.0D;
            }
        } else if (temp < 40.0D) {
            temp = 41.0D;
        }
        return (int)temp;
    }

    public int getPeakTemp() {
        // -1 until the high level is set in TempHistory.
        return this.cpuModule.getTempHistory().getHighLevel();
    }

    private void fetchFromFile() {
        if (isFileEnabled()) {
            FetchCpuTempUseFileTaskMark taskMark = cpuModule.getTaskManager().getFetchCpuTempUseFileTaskMark();
            cpuModule.getTaskLauncher().startCountProcesses(this, taskMark);
        }
    }

    private void fetchFromPercent() {
        FetchCpuTempUsePercentTaskMark taskMark = cpuModule.getTaskManager().getFetchCpuTempUsePercentTaskMark();
        cpuModule.getTaskLauncher().startCpuTemp(this, taskMark);
    }


    private boolean isFileEnabled() {
        return fileEnabled;
    }

    private void setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
    }


    @Override
    public void onTaskResult(ATaskMark taskMark, ApiException exception, Object result) {
        int level;
        // Only status 0 changes anything; for the file task that means updating fileEnabled from
        // the stored level.
        if (taskMark instanceof FetchCpuTempUseFileTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                level = this.cpuModule.getTempHistory().getLevel();
                this.cpuModule.getTempHistory().getDefaultTemp();
                this.setFileEnabled(level != -1);
            } else if (taskMark.getTaskStatus() == 2) {
            }
        } else if (taskMark instanceof FetchCpuTempUsePercentTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                level = this.cpuModule.getTempHistory().getLevel();
                int highLevel = this.cpuModule.getTempHistory().getHighLevel();
                int defaultTemp = this.cpuModule.getTempHistory().getDefaultTemp();
                // A level other than -1 becomes temp directly, replacing the 34; only a level of
                // -1 runs computeSmoothedTemp, fed with highLevel.
                this.setFileEnabled(level != -1);

                int temp;
                if (!this.isFileEnabled()) {
                    temp = this.computeSmoothedTemp(defaultTemp, highLevel);
                }else {
                    temp = 34;
                }
                if (this.fileEnabled) {
                    temp = level;
                }

                // The state is updated first, so applyTempStep scales this value by the state it
                // just produced.
                this.stateMachine.updateTemp(temp, highLevel);
                this.applyTempStep(temp);
            } else {
                if (taskMark.getTaskStatus() == 2) {

                }
            }
        }


    }


    /**
     * A negative fatTemp returns 0 and changes no state. Otherwise an offset that drifts toward
     * fatTemp/1.8 is added to defaultTemp (25 when it is 0). The sum is limited against lastTemp
     * by the time since the last call, capped at 90, scaled by 8/10 and floored at 10.
     */
    private int computeSmoothedTemp(int defaultTemp, int fatTemp) {
        int smoothedTemp = 0;
        // 正常值
        if (fatTemp >= 0) {
            // 第一次采集
            if (this.firstSample) {
                // 大于30
                if (fatTemp > 30) {
                    // Example: 48 gives an offset of 10.0; at or below 30 integer division
                    // applies, so 22 gives 5.
                    this.tempOffset = (float) ((double) (fatTemp - 30) / 1.8D);

                // 小于等于30
                } else {
                    this.tempOffset = (float) (fatTemp / 4);
                }
                this.firstSample = false;

            // 第二次及往后采集
            } else {
                float altTemp = (float) ((double) fatTemp / 1.8D);   // 按照公式转变为温度

                // The steps are Math.random()/2 - 0.4, in [-0.4, 0.1), and Math.random()/2 + 0.1,
                // in [0.1, 0.6). When the offset is 2 or more from altTemp it moves toward it by
                // 0.1 to 0.6; when closer it only jitters by up to 0.4.
                if (this.tempOffset > altTemp) {
                    if ((double) (this.tempOffset - altTemp) < 2.0D) {
                        this.tempOffset = (float) ((double) this.tempOffset - (Math.random() / 2.0D - 0.4D));
                    } else {
                        this.tempOffset = (float) ((double) this.tempOffset - (Math.random() / 2.0D + 0.1D));
                    }
                } else if ((double) (altTemp - this.tempOffset) < 2.0D) {
                    this.tempOffset = (float) ((double) this.tempOffset + (Math.random() / 2.0D - 0.4D));
                } else {
                    this.tempOffset = (float) ((double) this.tempOffset + 0.1D + Math.random() / 2.0D);
                }
            }

            float temp1 =  ((double)defaultTemp == 0.0D ? 25.0F : (float)defaultTemp) + this.tempOffset;
            int temp2 = (int)temp1;
            long current = SystemClock.elapsedRealtime();
            long lastFetchDelay = current - this.lastFetchTime;
            int dev = temp2;

            // 采样间隔越短，允许的变化越小
            if (lastFetchDelay < 1500L) {
                if (temp2 < this.lastTemp - 2) {
                    dev = this.lastTemp - this.random.nextInt(2) - 1;
                } else if (temp2 > this.lastTemp + 2) {
                    dev = this.lastTemp + this.random.nextInt(2) + 1;
                }
            } else if (lastFetchDelay < 5500L) {
                if (temp2 < this.lastTemp - 5) {
                    dev = this.lastTemp - this.random.nextInt(3) - 3;
                } else if (temp2 > this.lastTemp + 5) {
                    dev = this.lastTemp + this.random.nextInt(3) + 3;
                }
            }

            this.lastTemp = dev;
            this.lastFetchTime = current;

            // Example: 41 becomes 328/10 = 32; 95 is capped to 90, giving 72; 10 gives 8, which is
            // raised to 10.
            smoothedTemp = dev >= 90 ? 90 : dev;
            smoothedTemp = 8 * smoothedTemp / 10;
            if (smoothedTemp < 10) {
                smoothedTemp = 10;
            }
        }

        return smoothedTemp;

    }


    /**
     * Above the default, state 1 keeps 60% and states 2 and 3 keep 70% of the excess; at or below
     * it, the value becomes default plus under 1. Unless the state is hot, 40 or more is replaced
     * by a random 37 to 40. When hot, below 40 becomes 40 to 43, and an above-default result over
     * 48 becomes 45 to 48. Example: default 34, input 44, state 1 gives 40.0, which is replaced by
     * 37 to 40.
     */
    private void applyTempStep(int inputVal) {
        double defaultTemp = cpuModule.getTempHistory().getDefaultTemp();
        double newTemp;
        if ((double)inputVal <= defaultTemp) {
            newTemp = defaultTemp + this.random.nextDouble();
            if (this.stateMachine.isNotHot()) {
                if (newTemp >= 40.0) {
                    newTemp = 37.0 + this.random.nextDouble() * 3.0;
                }
            } else if (newTemp < 40.0) {
                newTemp = 40.0 + this.random.nextDouble() * 3.0;
            }
        } else {
            switch(this.stateMachine.getState()) {
                case 1:
                    newTemp = (double)inputVal - defaultTemp;
                    newTemp = newTemp * 6.0 / 10.0 + defaultTemp;
                    if (newTemp >= 40.0) {
                        newTemp = 37.0 + this.random.nextDouble() * 3.0;
                    }
                    break;
                case 2:
                    newTemp = (double)inputVal - defaultTemp;
                    newTemp = newTemp * 7.0 / 10.0 + defaultTemp;
                    if (newTemp >= 40.0) {
                        newTemp = 37.0 + this.random.nextDouble() * 3.0;
                    }
                    break;
                case 3:
                    newTemp = (double)inputVal - defaultTemp;
                    newTemp = newTemp * 7.0 / 10.0 + defaultTemp;
                    if (newTemp < 40.0) {
                        newTemp = 40.0 + this.random.nextDouble() * 3.0;
                    }

                    if (newTemp > 48.0) {
                        newTemp = 45.0 + this.random.nextDouble() * 3.0;
                    }
                    break;
                default:
                    return;
            }
        }

        // 跳变过大的值不记录
        double lastTemp = this.cpuModule.getTempHistory().getTemps().getLast();
        // A value 10 or more from the last recorded one is dropped, and because that last value
        // stays, later values are compared with it too. Kept values are rounded to one decimal
        // (37.63 becomes 37.6) and paired with a time, so both lists grow together.
        if (Math.abs(lastTemp - newTemp) < 10.0) {
            this.cpuModule.getTempHistory().addTemp((double)Math.round(10.0 * newTemp) / 10.0);
            this.cpuModule.getTempHistory().addTime(System.currentTimeMillis());
        }


    }

    public int getTempStatus() {
        long sinceClean = System.currentTimeMillis() - CpuConfig.getLastCleanTime();
        // Returns 4 for up to 300000 ms after the stored clean time; otherwise 2 while hot and 3
        // when not.
        return sinceClean > 0L && sinceClean <= 300000L ? 4 : (!stateMachine.isNotHot() ? 2 :  3);
    }

    public void reset() {
        this.stateMachine.reset();
    }
}
