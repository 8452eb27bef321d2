/*
 * A plain data holder for one traveler and login account record: every field is a String with a
 * matching getter and setter, and nothing is converted, checked or defaulted. Dates, flags,
 * passenger type, sex and nationality codes are kept as text, so callers compare them with equals
 * against values such as "1" or "0" rather than using numbers or booleans. An instance carries no
 * behavior beyond storing what was last set.
 */
package com.drametro.itravel.ui.login;

public class MobileOnlineTouristVO {
    private String id;//唯一标识
    private String login_id;//用户信息表中唯一标识
    private String seq_id;//同一证件号码，但不是同一个登录用户，在旅客联系人表中存在多条记录，此根据使用频率升序
    private String traveler_name;//旅客姓名
    private String py_name;//姓名拼音
    /**
     * Kept as raw text. No date format is enforced here, unlike pass_deadline, whose format is
     * only documented.
     */
    private String birth_date;//出生日期
    /**
     * The code is a String, so "1" and 1 are different. nation_name is a separate field that is
     * never derived from this code, so the two can disagree if set separately.
     */
    private String nation_id;//1中国,2其他
    private String nation_name;
    /**
     * The values listed in the comment are String codes. The setter accepts any text, including
     * values outside 0 to 2.
     */
    private String pasg_type;// 0军人；1成人；2儿童
    private String sex;// 1:男 2:女
    private String iDCard;// 身份证
    private String armyCard;//军官证
    private String residenceCard;//户口本
    private String pass_no;//护照
    /**
     * The setter stores whatever string it is given. Nothing here parses the value or checks it
     * against the yyyy-MM-dd format.
     */
    private String pass_deadline;//护照失效期，格式：yyyy-MM-dd
    private String hMTCard;//港澳通行证
    private String cont_tel;//联系电话
    private String reg_place;//地址
    private String email;
    /**
     * The audit fields add_user, add_date, upd_user and upd_date are plain Strings that are filled
     * only by callers. Nothing in this class stamps them on change.
     */
    private String add_user;
    private String add_date;
    private String upd_user;
    private String upd_date;
    /**
     * The default of 1 described here is not applied by this class. A new instance holds null in
     * this field until setActive_flag is called. black_flag and mobile_Flag behave the same way.
     */
    private String active_flag;//账户生效状态，1有效；0无效，默认1
    private String black_flag;//黑名单标识，0非黑名单，1拉黑，默认0
    private String crm_ID;
    private String domain;
    private String lan_id;
    private String loginid1;
    private String mobile;//客户手机号码
    private String mobile_Flag;//手机号码是否绑定，例：1绑定，0未绑定；默认0
    /**
     * Holds exactly the text passed to setPsw, with no masking or transformation inside this
     * class.
     */
    private String psw;//登录密码

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public String getTraveler_name() {
        return traveler_name;
    }

    public void setTraveler_name(String traveler_name) {
        this.traveler_name = traveler_name;
    }

    public String getPy_name() {
        return py_name;
    }

    public void setPy_name(String py_name) {
        this.py_name = py_name;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getNation_id() {
        return nation_id;
    }

    public void setNation_id(String nation_id) {
        this.nation_id = nation_id;
    }

    public String getNation_name() {
        return nation_name;
    }

    public void setNation_name(String nation_name) {
        this.nation_name = nation_name;
    }

    public String getPasg_type() {
        return pasg_type;
    }

    public void setPasg_type(String pasg_type) {
        this.pasg_type = pasg_type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The accessor names follow the field's own casing, so the property is read and written
     * through getiDCard and setiDCard.
     */
    public String getiDCard() {
        return iDCard;
    }

    public void setiDCard(String iDCard) {
        this.iDCard = iDCard;
    }

    public String getArmyCard() {
        return armyCard;
    }

    public void setArmyCard(String armyCard) {
        this.armyCard = armyCard;
    }

    public String getResidenceCard() {
        return residenceCard;
    }

    public void setResidenceCard(String residenceCard) {
        this.residenceCard = residenceCard;
    }

    public String getPass_no() {
        return pass_no;
    }

    public void setPass_no(String pass_no) {
        this.pass_no = pass_no;
    }

    public String getPass_deadline() {
        return pass_deadline;
    }

    public void setPass_deadline(String pass_deadline) {
        this.pass_deadline = pass_deadline;
    }

    /**
     * As with the ID card field, the accessors keep the field's lowercase first letter, giving
     * gethMTCard and sethMTCard.
     */
    public String gethMTCard() {
        return hMTCard;
    }

    public void sethMTCard(String hMTCard) {
        this.hMTCard = hMTCard;
    }

    public String getCont_tel() {
        return cont_tel;
    }

    public void setCont_tel(String cont_tel) {
        this.cont_tel = cont_tel;
    }

    public String getReg_place() {
        return reg_place;
    }

    public void setReg_place(String reg_place) {
        this.reg_place = reg_place;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getUpd_user() {
        return upd_user;
    }

    public void setUpd_user(String upd_user) {
        this.upd_user = upd_user;
    }

    public String getUpd_date() {
        return upd_date;
    }

    public void setUpd_date(String upd_date) {
        this.upd_date = upd_date;
    }

    public String getActive_flag() {
        return active_flag;
    }

    public void setActive_flag(String active_flag) {
        this.active_flag = active_flag;
    }

    public String getBlack_flag() {
        return black_flag;
    }

    public void setBlack_flag(String black_flag) {
        this.black_flag = black_flag;
    }

    public String getCrm_ID() {
        return crm_ID;
    }

    public void setCrm_ID(String crm_ID) {
        this.crm_ID = crm_ID;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLan_id() {
        return lan_id;
    }

    public void setLan_id(String lan_id) {
        this.lan_id = lan_id;
    }

    public String getLoginid1() {
        return loginid1;
    }

    public void setLoginid1(String loginid1) {
        this.loginid1 = loginid1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_Flag() {
        return mobile_Flag;
    }

    public void setMobile_Flag(String mobile_Flag) {
        this.mobile_Flag = mobile_Flag;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }
}
