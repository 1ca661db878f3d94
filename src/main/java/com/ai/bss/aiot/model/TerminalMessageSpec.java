/*
 * Wraps a single message spec id that is passed as a query object.
 */
package com.ai.bss.aiot.model;

import lombok.Data;

/**
 * 终端消息规格
 */
@Data
public class TerminalMessageSpec {
  private Long msgSpecId;
}
