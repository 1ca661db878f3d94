/*
 * Product query object holding an optional spec id and spec name.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 资源产品查询参数
 */
@Data
public class ResourceSpecDto {
  private Long specId;
  private String specName;
}
