/*
 * Event query object holding a resource id and an event type.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 终端事件查询参数
 */
@Data
public class TerminalEventDto {
  private String resourceId;
  private String eventType;
}
