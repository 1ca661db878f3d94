/*
 * Holds a string result code and message, a payload, and a total count.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class ResponseResult {
  private String resultCode;
  private String resultMsg;
  private Object result;
  private Long totalResultNumber;
}
