/*
 * Calls a remote security service over HTTP through HttpServiceUtil, passing the caller's access
 * token, and turns each reply envelope (CommonResult) into a ResponseResult. Calls that return one
 * object, a menu or a tree go through getResponseResult. Paged list calls first add page and size
 * entries to the caller's map and then go through getPageResponseResult, which also pulls out the
 * total count and the records. The only shared state is secUrl, which is read from configuration
 * and prefixed to every endpoint path.
 */
package com.ai.bss.aiot.service;

import com.ai.bss.aiot.model.CommonResult;
import com.ai.bss.aiot.model.ResponseResult;
import com.ai.bss.aiot.util.HttpServiceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Title: 关于IOT品牌iot集团平台安全相关接口
 */
@Service
public class AiotSecService {

  /**
   * The configured base is joined directly with each endpoint path, so it must not end with a
   * slash.
   */
  @Value("${sdk.aiot.sec-url:127.0.0.1:8091/iotsec}")
  private String secUrl;

  /**
   * 获取当前用户信息
   */
  public ResponseResult getUserByLogin(String accesstoken) {
    // The access token travels with the request, and the reply body is parsed as a CommonResult
    // envelope.
    String responseResult = HttpServiceUtil.sendGet(secUrl + "/user/getUserByLogin", accesstoken);
    return getResponseResult(responseResult);
  }

  /**
   * 获取当前用户菜单信息
   */
  public ResponseResult getUserMenuInfo(String accesstoken) {
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/user/sec/getUserMenuInfo", accesstoken);

    return getResponseResult(responseResult);
  }

  /**
   * 分页查询用户列表
   */
  public ResponseResult findUserListPage(Map<String, String> paramMap, int pageSize, int pageNumber,
      String accesstoken) {
    // Map.put changes the caller's map and replaces any existing page or size entry; for example,
    // pageSize 10 and pageNumber 2 send page=2 and size=10 as strings.
    paramMap.put("page", pageNumber + "");
    paramMap.put("size", pageSize + "");
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/user/listPage", paramMap, accesstoken);
    return getPageResponseResult(responseResult);
  }

  /**
   * 通过用户ID获取用户信息
   */
  public ResponseResult findUserById(String userId, String accesstoken) {
    // The id becomes the last path segment without any encoding.
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/user/info/" + userId, accesstoken);
    return getResponseResult(responseResult);

  }

  /**
   * 查询组织树
   */
  public ResponseResult findOrganizeListTree(Map<String, String> paramMap, String accesstoken) {
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/organize/listTree/", paramMap, accesstoken);
    return getResponseResult(responseResult);
  }

  /**
   * 增加组织
   */
  public ResponseResult addOrganize(Map<String, String> paramMap, String accesstoken) {
    // The map is handed to sendPost as the request data rather than as query parameters.
    String responseResult =
        HttpServiceUtil.sendPost(secUrl + "/organize/addOrganize", paramMap, accesstoken);
    return getResponseResult(responseResult);
  }

  /**
   * 通过组织ID获取组织信息
   */
  public ResponseResult findOrganizeById(String organizeId, String accesstoken) {
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/organize/info/" + organizeId, accesstoken);
    return getResponseResult(responseResult);
  }

  /**
   * 分页查询角色列表
   */
  public ResponseResult findRoleListPage(Map<String, String> paramMap, int pageSize, int pageNumber,
      String accesstoken) {
    paramMap.put("page", pageNumber + "");
    paramMap.put("size", pageSize + "");
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/role/listPage", paramMap, accesstoken);
    return getPageResponseResult(responseResult);
  }

  /**
   * 通过角色ID获取角色信息
   */
  public ResponseResult findRoleById(String roleId, String accesstoken) {
    String responseResult =
        HttpServiceUtil.sendGet(secUrl + "/role/info/" + roleId, accesstoken);
    return getResponseResult(responseResult);
  }


  //普通返回的结果
  private ResponseResult getResponseResult(String resultString) {
    // Only code 200 counts as success: it maps to result code "0" and passes data through
    // unchanged, while any other code maps to "1" with the server's message and no result.
    CommonResult commonResult =
        JSON.parseObject(resultString, CommonResult.class);
    ResponseResult responseResult = new ResponseResult();
    if (commonResult.getCode()==200) {
      responseResult.setResultCode("0");
      responseResult.setResultMsg("成功");
      responseResult.setResult(commonResult.getData());
    } else {
      responseResult.setResultCode("1");
      responseResult.setResultMsg(commonResult.getMessage());
    }
    return responseResult;
  }

  //分页返回的结果
  private ResponseResult getPageResponseResult(String resultString) {
    CommonResult commonResult =
        JSON.parseObject(resultString, CommonResult.class);
    ResponseResult responseResult = new ResponseResult();
    if (commonResult.getCode()==200) {
      responseResult.setResultCode("0");
      responseResult.setResultMsg("成功");
      // When the data is null the call still succeeds, but both the total and the result stay
      // unset.
      if (commonResult.getData() != null) {
        // The data is turned back into a string and parsed again so that total and records can be
        // read whatever type fastjson gave it; for example, {"total":35,"records":[...]} gives a
        // totalResultNumber of 35 and the records list as the result.
        JSONObject data = JSONObject.parseObject(commonResult.getData().toString());
        responseResult.setTotalResultNumber(data.getLong("total"));
        responseResult.setResult(data.get("records"));
      }
    } else {
      responseResult.setResultCode("1");
      responseResult.setResultMsg(commonResult.getMessage());
    }
    return responseResult;
  }
}
