package com.welnomex.probe.l3trace;

/**
 * The runtime of the byte-code instrumentation: it keeps the probe services,
 * the tracing level and the L3 trace asked for the next request.
 */
public class BcmRuntime {

    private static final int L3_LEVEL = 1003;

    private static BcmRuntime bcmRuntime_ = new BcmRuntime();

    private ProbeServicesInterface probeServices_ = null;
    private int tracingLevel_ = 1000;
    private boolean tracingEnabled_ = false;
    private boolean traceRequested_ = false;

    public static BcmRuntime getBcmRuntime() {
        return bcmRuntime_;
    }

    public void registerProbeServices(ProbeServicesInterface probeServices) {
        probeServices_ = probeServices;
    }

    public ProbeServicesInterface getProbeServices() {
        return probeServices_;
    }

    public synchronized void setTracingLevel(int level, boolean enabled) {
        tracingLevel_ = level;
        tracingEnabled_ = enabled;
    }

    /**
     * Ask for an L3 trace of the next request on the probe.
     */
    public synchronized void issueTraceRequest() {
        traceRequested_ = true;
    }

    /**
     * Whether the request beginning now gets an L3 trace: tracing is enabled at L3,
     * or a trace was issued for the next request (it is taken).
     */
    public synchronized boolean takeTraceRequest() {
        boolean trace = traceRequested_ || (tracingEnabled_ && tracingLevel_ == L3_LEVEL);
        traceRequested_ = false;
        return trace;
    }
}
