/*
 * Carries a resource id with longitude and latitude, both kept as strings.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 终端位置
 */
@Data
public class TerminalPositionDto {
  private String resourceId;
  private String longitude;
  private String latitude;
}
