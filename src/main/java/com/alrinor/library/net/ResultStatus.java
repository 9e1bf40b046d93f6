/*
 * A plain enum of three constants with no fields or methods of its own.
 */
package com.alrinor.library.net;

/**
 * 请求结果状态
 */
public enum ResultStatus {
	SUCCESS, LOAD_FAIL, UNCONNECT
}
