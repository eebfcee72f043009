/*
 * Gson fills this wrapper from a reply; callers check head's code before reading data, whose type
 * T the caller picks through a TypeToken.
 */
package com.dd.mycar.bean;

/**
 * 接口返回的外层结构：head里是结果码（"1001"为成功）和提示信息，data是数据。
 */
public class BaseRes<T> {

	private Head head;
	private T data;

	public Head getHead() {
		return head;
	}

	public T getData() {
		return data;
	}

	public static class Head {
		private String code;
		private String msg;

		public String getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}
	}
}
