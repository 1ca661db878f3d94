/*
 * Pairs a page size and page number with a typed query object. Lombok's constructor takes
 * pageSize, pageNumber and params in that order.
 */
package com.ai.bss.aiot.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分页查询参数
 */
@AllArgsConstructor
@Data
public class RequestParams<T> {
  private int pageSize;
  private int pageNumber;
  private T params;
}
