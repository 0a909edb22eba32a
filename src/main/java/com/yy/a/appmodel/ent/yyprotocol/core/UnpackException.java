/*
 * Unchecked exception, so callers need not declare it. Each of its four constructors passes its
 * arguments straight to RuntimeException.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

public class UnpackException extends RuntimeException {
    private static final long serialVersionUID = -4218633413237051053L;


    public UnpackException() {
		super();
	}

	public UnpackException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnpackException(String detailMessage) {
		super(detailMessage);
	}

	public UnpackException(Throwable throwable) {
		super(throwable);
	}

}
