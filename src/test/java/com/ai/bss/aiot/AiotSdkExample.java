/*
 * Starts a Spring context scanning com.ai.bss.aiot, then prints as JSON the user for the token in
 * args[0] and the first page of terminals for an empty filter.
 */
package com.ai.bss.aiot;

import com.ai.bss.aiot.model.TerminalDto;
import com.ai.bss.aiot.service.AiotSecService;
import com.ai.bss.aiot.service.TerminalService;
import com.alibaba.fastjson.JSON;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例：像调用方的Spring应用一样，查询登录用户和第一页终端
 */
public class AiotSdkExample {

  public static void main(String[] args) {
    // args[0] must hold an access token, or indexing it throws.
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.bss.aiot");
    AiotSecService secService = context.getBean(AiotSecService.class);
    TerminalService terminalService = context.getBean(TerminalService.class);
    System.out.println(JSON.toJSONString(secService.getUserByLogin(args[0])));
    // Page size 10, page number 1, matching the argument order the tests rely on.
    System.out.println(JSON.toJSONString(terminalService.findTerminal(10, 1, new TerminalDto(), args[0])));
    context.close();
  }
}
