package com.zenrirex.testing;

/**
 * Starts a report on any uncaught exception, then always hands the crash to the previous default
 * handler.
 */
class CrashReporter implements Thread.UncaughtExceptionHandler {
    final RBAppTestService service;
    final Thread.UncaughtExceptionHandler defaultHandler;
    CrashReporter(RBAppTestService service, Thread.UncaughtExceptionHandler defaultHandler){
    	this.service = service;
        this.defaultHandler = defaultHandler;
    }
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try{
			ex.printStackTrace();
			// fromCrash is true because the process is about to die after this handler returns.
			RBAppTestService.sendReport(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		defaultHandler.uncaughtException(thread, ex);
	}
}
