/*
 * Every field is text except cishu; the test shows that an unset kaishiTime is stored as today's
 * date.
 */
package com.melvelin.yongyaotixing;

import java.util.List;

/** A reminder to take a medicine; cishu holds its times of the day. */
public final class MedicineReminder {
    public String id;
    public String username;
    public String yaopinName;
    public String chongfuDay;
    public List cishu;
    public String kaishiTime;
    public String isTixing;
    public String updateTime;
}
