package com.hm.cpu.monitor.state;

/**
 * State kept by the CPU module's monitor; the factory builds one and nothing reads it yet.
 */
public class MonitorState {
}
