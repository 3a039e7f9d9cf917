/*
 * Mutable holder for the data that initializes a setup page. It keeps two ids, a creative state as
 * an int, and a subscribe state, budget and bid as Strings. It also holds a list of DispLocalVO
 * regions. The subscribe state here is a String, whereas CarDataVO keeps its status as an int.
 */
package air.com.wuba.bangbang.car.model.vo;

import java.util.ArrayList;

/**
 * 
 * 描述：精准启动页面初始化VO
 * 
 * 
 */
public class JingzhunPageInitVO {

  /**
   * 信息id
   */
  private String            creativeId;

  /**
   * 精准id
   */
  private String            subscribeId;

  /**
   * 小标识状态
   */
  private int               creative_state;

  /**
   * 校准状态
   */
  private String            subscribe_state;

  /**
   * 日预算
   */
  private String            day_budget;

  /**
   * 出价
   */
  private String            bid;

  /**
   * 投放地区list
   */
  private ArrayList<DispLocalVO> places;

  public String getCreativeId() {
    return creativeId;
  }

  public void setCreativeId(String creativeId) {
    this.creativeId = creativeId;
  }

  public String getSubscribeId() {
    return subscribeId;
  }

  public void setSubscribeId(String subscribeId) {
    this.subscribeId = subscribeId;
  }

  /**
   * Defaults to 0, whereas every other field in this class defaults to null.
   */
  public int getCreative_state() {
    return creative_state;
  }

  public void setCreative_state(int creative_state) {
    this.creative_state = creative_state;
  }

  public String getSubscribe_state() {
    return subscribe_state;
  }

  public void setSubscribe_state(String subscribe_state) {
    this.subscribe_state = subscribe_state;
  }

  public String getDay_budget() {
    return day_budget;
  }

  public void setDay_budget(String day_budget) {
    this.day_budget = day_budget;
  }

  public String getBid() {
    return bid;
  }

  public void setBid(String bid) {
    this.bid = bid;
  }

  /**
   * Null until setPlaces runs. setPlaces keeps the caller's list object itself, so later changes
   * to that list show up here.
   */
  public ArrayList<DispLocalVO> getPlaces() {
    return places;
  }

  public void setPlaces(ArrayList<DispLocalVO> places) {
    this.places = places;
  }

}
