/*
 * Two-valued outcome, success or failure, of adding a consultation.
 */
package com.yy.a.appmodel.consult;

public enum AddConsultResult {
	SUCCESS,
    FAILED,
}
