/*
 * Carries a terminal's resource id, name and spec id.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 终端信息
 */
@Data
public class Terminal {
  private String resourceId;
  private String resourceName;
  private Long specId;
}
