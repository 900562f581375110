/*
 * Holds only funcName, so request models can share one base type.
 */
package com.quasalin.app.utils;

/**
 * 请求参数模型的基类：funcName是接口的"m=模块&a=动作"。
 */
public class HttpRequest {
	public String funcName;
}
