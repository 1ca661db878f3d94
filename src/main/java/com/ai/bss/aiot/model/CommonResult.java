/*
 * Holds an integer code, a message and an untyped data payload.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 安全服务返回结果
 */
@Data
public class CommonResult {
  private int code;
  private String message;
  private Object data;
}
