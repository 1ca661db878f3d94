/*
 * Terminal query object whose resource id, name and spec id may each stay null.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 终端查询参数
 */
@Data
public class TerminalDto {
  private String resourceId;
  private String resourceName;
  private Long specId;
}
