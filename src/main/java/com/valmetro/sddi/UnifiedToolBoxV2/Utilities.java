package com.valmetro.sddi.UnifiedToolBoxV2;

public class Utilities {

	/**
	 * getCallingMethodName() returns the name of the method that called the method in which it is used
	 * (for a logging method called from sendFile(), it is "sendFile")
	 * @return the name of the caller's caller, or an empty string when the stack is not that deep
	 */
	public static String getCallingMethodName() {
		// Frame 0 is this method, frame 1 the logging method, frame 2 its caller.
		return StackWalker.getInstance().walk(myFrames -> myFrames.skip(2).findFirst())
				.map(StackWalker.StackFrame::getMethodName).orElse("");
	}

	/**
	 * getException() returns an exception as one line of text, its class and message
	 * @param myException the exception to describe, may be null
	 * @return the class and message on one line, or "null" for a null exception
	 */
	public static String getException(Exception myException) {
		return String.valueOf(myException).replaceAll("[\\r\\n]+", " ");
	}
}
