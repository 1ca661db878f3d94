/*
 * Sends terminal-management requests to a remote device platform, mostly as JSON POST bodies,
 * together with the caller's access token, and maps each reply straight onto ResponseResult. The
 * paged queries wrap pageSize, pageNumber and a filter DTO into a RequestParams before serializing
 * it with fastjson. The other calls serialize their single argument, send an empty body, or, in
 * one case, issue a GET. The replies are not checked or translated here, so the remote service's
 * result code and message reach the caller as they are. The base address comes from configuration.
 */
package com.ai.bss.aiot.service;

import com.ai.bss.aiot.model.RequestParams;
import com.ai.bss.aiot.model.ResourceSpecDto;
import com.ai.bss.aiot.model.ResponseResult;
import com.ai.bss.aiot.model.Terminal;
import com.ai.bss.aiot.model.TerminalDto;
import com.ai.bss.aiot.model.TerminalEventDto;
import com.ai.bss.aiot.model.TerminalMessageSpec;
import com.ai.bss.aiot.model.TerminalPositionDto;
import com.ai.bss.aiot.util.HttpServiceUtil;
import com.alibaba.fastjson.JSON;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Title: 终端品牌iot集团相关接口
 */
@Service
public class TerminalService {

  /**
   * Every endpoint path is appended to this configured base.
   */
  @Value("${sdk.aiot.url:127.0.0.1:8081}")
  private String url;


  /**
   * 查询资源产品
   *
   * @param pageSize 每页数量
   * @param pageNumber 第几页
   * @param resourceSpecDto 资源查询参数
   */
  public ResponseResult findTerminalProductList(int pageSize, int pageNumber,
      ResourceSpecDto resourceSpecDto, String accesstoken) {
    // The RequestParams constructor takes page size first and page number second, the same order
    // as this method's parameters.
    RequestParams<ResourceSpecDto> params = new RequestParams<>(pageSize, pageNumber, resourceSpecDto);
    String responseResult =
        HttpServiceUtil.sendPost(url + "/dmp/terminal/findTerminalProductList",
            JSON.toJSONString(params),accesstoken);
    // fastjson maps the reply by property name, so the remote body must already use
    // ResponseResult's field names. No status check happens here.
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * 查询终端
   *
   * @param pageSize 每页数量
   * @param pageNumber 第几页
   * @param terminalInfo 终端查询参数
   */
  public ResponseResult findTerminal(int pageSize, int pageNumber, TerminalDto terminalInfo,
      String accesstoken) {
    // The terminal filter is wrapped with the paging values, just as the product query does.
    RequestParams<TerminalDto> params =
        new RequestParams<>(pageSize, pageNumber, terminalInfo);

    String responseResult =
        HttpServiceUtil.sendPost(url + "/dmp/terminal/findTerminal", JSON.toJSONString(params),accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * 增加终端
   *
   * @param terminal 终端信息
   */
  public ResponseResult addTerminal(Terminal terminal, String accesstoken) {
    // The terminal object itself is the whole JSON body, with no paging wrapper.
    String responseResult = HttpServiceUtil
        .sendPost(url + "/dmp/terminal/addTerminal", JSON.toJSONString(terminal),accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * 更新终端位置信息
   * @param terminalPositionDto 终端位置
   * @return web返回结果
   */
  public ResponseResult updateTerminalPosition(TerminalPositionDto terminalPositionDto,String accesstoken) {
    String responseResult = HttpServiceUtil
        .sendPost(url + "/dmp/terminal/updateTerminalPosition", JSON.toJSONString(terminalPositionDto),accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }


  /**
   * 分页查询终端事件记录数据
   *
   * @param pageSize 页大小
   * @param pageNumber  页数
   * @param terminalEventDto 查询对象
   */
  public ResponseResult findTerminalEventData(int pageSize, int pageNumber,
      TerminalEventDto terminalEventDto, String accesstoken) {
    RequestParams<TerminalEventDto> params =
        new RequestParams<>(pageSize, pageNumber, terminalEventDto);
    // This request goes to the terminalEvent path, not the terminal path used by the methods
    // above.
    String responseResult =
        HttpServiceUtil.sendPost(url + "/dmp/terminalEvent/findTerminalEventParseForPage",
            JSON.toJSONString(params), accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }


  /**
   * Sends an empty POST body, so the access token alone decides what the remote service returns.
   */
  public ResponseResult findResourceSecret(String accesstoken) {
    String responseResult = HttpServiceUtil
        .sendPost(url + "/dmp/terminal/findResourceSecret", "",accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * 终端消息规格类型
   */
  public ResponseResult findTerminalMessageSpecType(String accesstoken) {
    // Also posts an empty body; the list of message-spec types needs no filter.
    String responseResult = HttpServiceUtil
        .sendPost(url + "/dmp/terminalMessageSpec/findTerminalMessageSpecType", "",accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * 根据终端消息规格查询终端事件类型
   */
  public ResponseResult findTerminalMessageEventType(TerminalMessageSpec terminalMessageSpec, String accesstoken) {
    // The spec object is serialized as the body, and its fields choose which event types come
    // back.
    String responseResult = HttpServiceUtil
        .sendPost(url + "/dmp/terminalMessageSpec/findTerminalMessageEventType", JSON.toJSONString(terminalMessageSpec),accesstoken);
    return JSON.parseObject(responseResult, ResponseResult.class);
  }

  /**
   * Unlike the other calls here, this one uses GET and puts the id in the query string. Java
   * string concatenation turns a null id into the text "null".
   */
  public ResponseResult findCharSpecValue(Long charSpecId,String accesstoken){
    String responseResult = HttpServiceUtil.sendGet(url +
            "/characteristicSpecValue/findSpecValueByCharSpecId?charSpecId="+charSpecId,accesstoken);

    return JSON.parseObject(responseResult, ResponseResult.class);

  }

}
