/*
 * Holds app-wide values in memory. Every field is static, so any MyTempData object, including each
 * new one that getInstance returns, reads and writes the same data. Callers store strings such as
 * ids, user details, coordinates and rule texts with one setter and read them back later with the
 * matching getter, and lists and maps of row data are kept the same way. Nothing is persisted:
 * values start as null and last until they are overwritten or the process ends.
 */
package com.alvatix.util.data;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTempData {
	
	/**
	 * All string fields start as null, so any getter whose setter has not yet run returns null,
	 * and callers must handle that before using the value.
	 */
	private static String orderno, carnum, carid, orderid, stopid, latitude, longitude, 
						verifycode, phone, pass, userid, status, touxiang, gold, payfee, 
						district, roomname, regionname, housenum, area, updatedate,
						houseid, logo, username, sex, salecount, lendcount, publishsale, 
						publishlend, usercode, vip, getfee, vipmemourl, goldrate, help, 
						sharecontent, shareurl, salerule, lendrule, gethelp, stopname, 
						price, publishtype, cityid;
	
	/**
	 * Returns a fresh object each time rather than a cached one. This has no effect on the data,
	 * because the object carries no instance state and only reaches the static fields.
	 */
	public static MyTempData getInstance() {
        return new MyTempData();
    }
	
	@SuppressWarnings("unused")
	public void setStopName(String stopname){
		// Although it is written through this, the assignment targets the static field, so the
		// value is visible from every instance.
		this.stopname =stopname;
	}
	
	@SuppressWarnings("unused")
	public void setOrderno(String orderno){
		this.orderno =orderno;
	}

	@SuppressWarnings("unused")
	public void setCarNum(String carnum){
		this.carnum =carnum;
	}
	
	@SuppressWarnings("unused")
	public void setCarid(String carid){
		this.carid =carid;
	}
	
	@SuppressWarnings("unused")
	public void setOrderid(String orderid){
		this.orderid =orderid;
	}
	
	@SuppressWarnings("unused")
	public void setStopid(String stopid){
		this.stopid =stopid;
	}
	
	/**
	 * Latitude and longitude are kept as separate strings; setting one leaves the other as it was.
	 */
	@SuppressWarnings("unused")
	public void setLatitude(String latitude){
		this.latitude =latitude;
	}
	
	@SuppressWarnings("unused")
	public void setLongitude(String longitude){
		this.longitude =longitude;
	}

	/**
	 * Getters return the stored reference unchanged, with no default or conversion.
	 */
	public String getCarNum(){
		return carnum;
	}

	public String getStopName(){
		return stopname;
	}

	
	public String getCarid() {
		return carid;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public String getStopid() {
		return stopid;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getLatitude(){
		return latitude;
	}
	
	public String getLongitude(){
		return longitude;
	}
	
	@SuppressWarnings("unused")
	public void setVerifyCode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getVerifyCode() {
		return verifycode;
	}

	@SuppressWarnings("unused")
	public void setPass(String pass) {
		// The password is held as a plain string in a static field until it is replaced or the
		// process ends.
		this.pass = pass;
	}
	
	public String getPass() {
		return pass;
	}
	
	@SuppressWarnings("unused")
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * This user id lives only in memory. Preferences.setUserid stores a persisted copy separately,
	 * so both must be set to keep them in step.
	 */
	@SuppressWarnings("unused")
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	@SuppressWarnings("unused")
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * setTouXiang and getTouxiang differ in capitalization but share the touxiang field.
	 */
	@SuppressWarnings("unused")
	public void setTouXiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getTouxiang() {
		return touxiang;
	}

	@SuppressWarnings("unused")
	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getGold() {
		return gold;
	}

	@SuppressWarnings("unused")
	public void setPayfee(String payfee) {
		this.payfee = payfee;
	}

	public String getPayfee() {
		return payfee;
	}

	@SuppressWarnings("unused")
	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}

	@SuppressWarnings("unused")
	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getRoomname() {
		return roomname;
	}

	@SuppressWarnings("unused")
	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	public String getRegionname() {
		return regionname;
	}

	@SuppressWarnings("unused")
	public void setHousenum(String housenum) {
		this.housenum = housenum;
	}

	public String getHousenum() {
		return housenum;
	}

	@SuppressWarnings("unused")
	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
	
	@SuppressWarnings("unused")
	public void setArea(String area){
		this.area = area;
	}
	
	public String getArea(){
		return area;
	}
	
	@SuppressWarnings("unused")
	public void setUpdatedate(String updatedate){
		this.updatedate = updatedate;
	}
	
	public String getUpdatedate(){
		return updatedate;
	}
	
	@SuppressWarnings("unused")
	public void setHouseid(String houseid){
		this.houseid = houseid;
	}
	
	public String getHouseid(){
		return houseid;
	}
	
	/**
	 * Only changes the in-memory value; the logo that Preferences persists is a separate entry and
	 * is not updated here.
	 */
	@SuppressWarnings("unused")
	public void setLogo(String logo){
		this.logo = logo;
	}
	
	public String getLogo(){
		return logo;
	}
	
	@SuppressWarnings("unused")
	public void setUsername(String username){
		this.username = username;
	}
	
	public String getUsername(){
		return username;
	}
	
	/**
	 * From here on, setters assign through the class name, which has the same effect as the this
	 * form used above.
	 */
	@SuppressWarnings("unused")
	public void setSex(String sex){
		MyTempData.sex = sex;
	}
	
	public String getSex(){
		return sex;
	}
	
	@SuppressWarnings("unused")
	public void setSalecount(String salecount){
		MyTempData.salecount = salecount;
	}
	
	public String getSalecount(){
		return salecount;
	}
	
	@SuppressWarnings("unused")
	public void setLendcount(String lendcount){
		MyTempData.lendcount = lendcount;
	}
	
	public String getLendcount(){
		return lendcount;
	}

	@SuppressWarnings("unused")
	public void setPublishsale(String publishsale){
		MyTempData.publishsale = publishsale;
	}
	
	public String getPublishsale(){
		return publishsale;
	}
	
	@SuppressWarnings("unused")
	public void setPublishlend(String publishlend){
		MyTempData.publishlend = publishlend;
	}
	
	public String getPublishlend(){
		return publishlend;
	}
	
	/**
	 * This setter has no unused-warning suppression. The annotation only affects compiler
	 * warnings, so it behaves the same as the annotated setters.
	 */
	public void setUsercode(String usercode) {
		MyTempData.usercode = usercode;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setVip(String vip) {
		MyTempData.vip = vip;
	}

	public String getVip() {
		return vip;
	}

	/**
	 * The field is named getfee, so its getter reads as getGetfee.
	 */
	public void setGetfee(String getfee) {
		MyTempData.getfee = getfee;
	}

	public String getGetfee() {
		return getfee;
	}

	public void setVipmemourl(String vipmemourl) {
		MyTempData.vipmemourl = vipmemourl;
	}

	public String getVipmemourl() {
		return vipmemourl;
	}
	
	@SuppressWarnings("unused")
	public void setGoldRate(String goldrate) {
		MyTempData.goldrate = goldrate;
	}

	public String getGoldRate() {
		return goldrate;
	}
	
	/**
	 * help and gethelp are separate fields. setHelp does not change what getGetHelp returns, and
	 * setGetHelp does not change what getHelp returns.
	 */
	public void setHelp(String help) {
		MyTempData.help = help;
	}

	public String getHelp() {
		return help;
	}
	
	/**
	 * These lists are stored by reference, not copied. A caller that later edits a list it passed
	 * in changes what every getter caller sees, and edits made through a getter change the stored
	 * list too.
	 */
	private static ArrayList<HashMap<String, String>> roomlist, tinglist, restlist, arealist,
						regionlist, pricelist, roomlist1;
	
	public void setRoomList(ArrayList<HashMap<String, String>> roomlist){
		MyTempData.roomlist = roomlist;
	}
	
	public ArrayList<HashMap<String, String>> getRoomList() {
		return roomlist;
	}
	
	public void setTingList(ArrayList<HashMap<String, String>> tinglist){
		MyTempData.tinglist = tinglist;
	}
	
	public ArrayList<HashMap<String, String>> getTingList() {
		return tinglist;
	}
	
	public void setRestList(ArrayList<HashMap<String, String>> restlist){
		MyTempData.restlist = restlist;
	}
	
	public ArrayList<HashMap<String, String>> getRestList() {
		return restlist;
	}
	
	public void setSharecontent(String sharecontent) {
		MyTempData.sharecontent = sharecontent;
	}

	public String getSharecontent() {
		return sharecontent;
	}
	
	public void setShareurl(String shareurl) {
		MyTempData.shareurl = shareurl;
	}

	public String getShareurl() {
		return shareurl;
	}
	
	public void setSalerule(String salerule) {
		MyTempData.salerule = salerule;
	}

	public String getSalerule() {
		return salerule;
	}
	
	public void setLendrule(String lendrule) {
		MyTempData.lendrule = lendrule;
	}

	public String getLendrule() {
		return lendrule;
	}
	
	@SuppressWarnings("unused")
	public void setGetHelp(String gethelp) {
		MyTempData.gethelp = gethelp;
	}

	public String getGetHelp() {
		return gethelp;
	}
	
	/**
	 * Maps are also kept by reference, and passing null clears the stored map.
	 */
	private static HashMap<String, String> searchmap;

	public void setSearchmap(HashMap<String, String> searchmap){
		MyTempData.searchmap = searchmap;
	}
	
	public HashMap<String, String> getSearchmap() {
		return searchmap;
	}
	/**
	 * Replaces the whole area list reference; nothing here adds or removes single entries.
	 */
	public void setAreaList(ArrayList<HashMap<String, String>> arealist){
		MyTempData.arealist = arealist;
	}
	
	public ArrayList<HashMap<String, String>> getAreaList() {
		return arealist;
	}
	public void setRegionList(ArrayList<HashMap<String, String>> regionlist){
		MyTempData.regionlist = regionlist;
	}
	
	public ArrayList<HashMap<String, String>> getRegionList() {
		return regionlist;
	}
	
	public void setPriceList(ArrayList<HashMap<String, String>> pricelist){
		MyTempData.pricelist = pricelist;
	}
	
	public ArrayList<HashMap<String, String>> getPriceList() {
		return pricelist;
	}
	/**
	 * roomlist1 is a separate field from roomlist, so setting either one leaves the other
	 * unchanged.
	 */
	public void setRoomList1(ArrayList<HashMap<String, String>> roomlist1){
		MyTempData.roomlist1 = roomlist1;
	}
	
	public ArrayList<HashMap<String, String>> getRoomList1() {
		return roomlist1;
	}
	
	private static HashMap<String, String> lianximap;

	public void setLianxiMap(HashMap<String, String> lianximap){
		MyTempData.lianximap = lianximap;
	}
	
	public HashMap<String, String> getLianxiMap() {
		return lianximap;
	}
	
	@SuppressWarnings("unused")
	public void setPublishType(String publishtype){
		MyTempData.publishtype = publishtype;
	}
	
	public String getPublishType() {
		return publishtype;
	}
	
	public void setCityid(String cityid){
		MyTempData.cityid = cityid;
	}
	
	public String getCityid() {
		return cityid;
	}
	
	/**
	 * userinfomap is independent of single string fields such as username and phone: setting the
	 * map does not fill them, and they do not update the map.
	 */
	private static HashMap<String, String> userinfomap;

	public void setUserInfoMap(HashMap<String, String> userinfomap){
		MyTempData.userinfomap = userinfomap;
	}
	
	public HashMap<String, String> getUserInfoMap() {
		return userinfomap;
	}
	
	private static HashMap<String, String> jilumap;

	/**
	 * Follows the same reference-holding pattern as the other maps. The last value set wins, with
	 * no merging of entries.
	 */
	public void setJiLuMap(HashMap<String, String> jilumap){
		MyTempData.jilumap = jilumap;
	}
	
	public HashMap<String, String> getJiLuMap() {
		return jilumap;
	}
}
