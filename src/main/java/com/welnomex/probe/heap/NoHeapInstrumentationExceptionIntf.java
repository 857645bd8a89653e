package com.welnomex.probe.heap;

/**
 * Marks the exception thrown when no classes are instrumented for heap analysis.
 */
public interface NoHeapInstrumentationExceptionIntf {
}
