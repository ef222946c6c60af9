/*
 * Converts a number typed into one unit field into the matching value in every other unit of the
 * same kind: weight, length, area, volume, temperature, energy, shoe size and currency. Each
 * calculate method scans its input array in slot order and takes the first non-empty slot that
 * passes ActivityLib.isNumerEX as the source. It fills a fresh result array with that value times
 * fixed factors and hands it to getDecimals for three-decimal rounding before returning it. The
 * temperature and shoe-size methods also check the source against bounds; when it falls outside,
 * they show a toast on ActivityManager's last activity and return empty strings without rounding.
 * calculateExchange works differently: it takes its rates from the caller and rewrites the
 * caller's own array.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Activity;

import java.math.BigDecimal;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 说明：单位换算工具类
 */
public class XxtConvert {
    /**
     * 方法描述：传入数字转化为5种不同的质量（kg|t|磅|美吨|英吨）
     * @param string
     * @return 换算结果
     */
    public static String[] calculateFiveWeight(String[] string){
        // Result slots start as empty strings, so if no input slot qualifies the caller gets five
        // empty strings back. getDecimals skips empty slots, so they stay empty. The input must
        // have at least five entries, since each branch reads its index directly.
        String[] string2=new String[]{"","","","",""};
        // Slot order is kg, t, lb, US ton, UK ton. The first usable slot wins, and later slots are
        // ignored even if filled.
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            string2[0]=string[0];
            // A Float times a double literal promotes to double, so the string is a double's text;
            // for example 1 kg gives "0.001". Very large or tiny products may print in E notation,
            // which Float.parseFloat in getDecimals still reads.
            string2[1]=(Float.valueOf(string[0])*0.001)+"";
            string2[2]=(Float.valueOf(string[0])*2.20462)+"";
            string2[3]=(Float.valueOf(string[0])*0.001102)+"";
            string2[4]=(Float.valueOf(string[0])*0.000984)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            // Example: "2" in the t slot gives 2000.0 kg, 4409.24 lb, 2.20462 US ton and 1.96841
            // UK ton before rounding.
            string2[0]=(Float.valueOf(string[1])*1000)+"";
            string2[1]=string[1];
            string2[2]=(Float.valueOf(string[1])*2204.62)+"";
            string2[3]=(Float.valueOf(string[1])*1.10231)+"";
            string2[4]=(Float.valueOf(string[1])*0.984205)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            string2[0]=(Float.valueOf(string[2])*0.453592)+"";
            string2[1]=(Float.valueOf(string[2])*0.0004536)+"";
            string2[2]=string[2];
            string2[3]=(Float.valueOf(string[2])*0.0005)+"";
            string2[4]=(Float.valueOf(string[2])*0.000446)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            string2[0]=(Float.valueOf(string[3])*907.18474)+"";
            string2[1]=(Float.valueOf(string[3])*0.907185)+"";
            string2[2]=(Float.valueOf(string[3])*2000)+"";
            string2[3]=string[3];
            string2[4]=(Float.valueOf(string[3])*0.89285714)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            string2[0]=(Float.valueOf(string[4])*1016.0469088)+"";
            string2[1]=(Float.valueOf(string[4])*1.0160469088)+"";
            string2[2]=(Float.valueOf(string[4])*2240)+"";
            string2[3]=(Float.valueOf(string[4])*1.12)+"";
            string2[4]=string[4];
        }
        // Rounds each filled slot in place, which also reformats the copied source text; for
        // example "5" becomes "5.0".
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为7种不同的长度（km|m|cm|mm|英寸|英尺|英里）
     */
    public static String[] calculateSevenLength(String[] string){
        // Seven slots in km, m, cm, mm, in, ft, mi order; any slot left empty stays empty after
        // rounding.
        String[] string2=new String[]{"","","","","","",""};
        // Only the first usable slot is used as the source, and the input needs at least seven
        // entries.
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            string2[0]=string[0];
            string2[1]=(Float.valueOf(string[0])*1000)+"";//米
            string2[2]=(Float.valueOf(string[0])*100000)+"";//厘米
            // Example: 1 km gives 1000000.0 mm. 10 km gives 1.0E7, and a float of that size prints
            // in E notation, so getDecimals leaves "1.0E7".
            string2[3]=(Float.valueOf(string[0])*1000000)+"";//毫米
            string2[4]=(Float.valueOf(string[0])*39370)+"";//英寸
            string2[5]=(Float.valueOf(string[0])*3280.839895)+"";//英尺
            string2[6]=(Float.valueOf(string[0])*0.621371)+"";//英里
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            string2[0]=(Float.valueOf(string[1])*0.001)+"";
            string2[1]=string[1];
            string2[2]=(Float.valueOf(string[1])*100)+"";
            string2[3]=(Float.valueOf(string[1])*1000)+"";
            string2[4]=(Float.valueOf(string[1])*39.37)+"";
            string2[5]=(Float.valueOf(string[1])*3.280839895)+"";
            string2[6]=(Float.valueOf(string[1])*0.00062137)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            string2[0]=(Float.valueOf(string[2])*0.00001)+"";
            string2[1]=(Float.valueOf(string[2])*0.01)+"";
            string2[2]=string[2];
            string2[3]=(Float.valueOf(string[2])*10)+"";
            string2[4]=(Float.valueOf(string[2])*0.3937)+"";
            string2[5]=(Float.valueOf(string[2])*0.032808)+"";
            string2[6]=(Float.valueOf(string[2])*0.0000062)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            // Very small results round to zero: 1 mm gives 0.000001 km, which getDecimals turns
            // into "0.0".
            string2[0]=(Float.valueOf(string[3])*0.000001)+"";
            string2[1]=(Float.valueOf(string[3])*0.001)+"";
            string2[2]=(Float.valueOf(string[3])*0.1)+"";
            string2[3]=string[3];
            string2[4]=(Float.valueOf(string[3])*0.03937)+"";
            string2[5]=(Float.valueOf(string[3])*0.003281)+"";
            string2[6]=(Float.valueOf(string[3])*0.00000062)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            string2[0]=(Float.valueOf(string[4])*0.0000254)+"";
            string2[1]=(Float.valueOf(string[4])*0.0254)+"";
            string2[2]=(Float.valueOf(string[4])*2.54)+"";
            string2[3]=(Float.valueOf(string[4])*25.40005)+"";
            string2[4]=string[4];
            string2[5]=(Float.valueOf(string[4])*0.0833333)+"";
            string2[6]=(Float.valueOf(string[4])*0.00001578)+"";
        } else if (!"".equals(string[5]) && ActivityLib.isNumerEX(string[5])) {
            string2[0]=(Float.valueOf(string[5])*0.0003048)+"";
            string2[1]=(Float.valueOf(string[5])*0.3048)+"";
            string2[2]=(Float.valueOf(string[5])*30.48)+"";
            string2[3]=(Float.valueOf(string[5])*304.801)+"";
            string2[4]=(Float.valueOf(string[5])*12)+"";
            string2[5]=string[5];
            string2[6]=(Float.valueOf(string[5])*0.000189394)+"";
        } else if (!"".equals(string[6]) && ActivityLib.isNumerEX(string[6])) {
            string2[0]=(Float.valueOf(string[6])*1.609344)+"";
            string2[1]=(Float.valueOf(string[6])*1609.344)+"";
            string2[2]=(Float.valueOf(string[6])*160934.4)+"";
            string2[3]=(Float.valueOf(string[6])*1609344)+"";
            string2[4]=(Float.valueOf(string[6])*63360)+"";
            string2[5]=(Float.valueOf(string[6])*5280)+"";
            string2[6]=string[6];
        }
        // Rounds in place and returns the same array built above.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为7种不同的面积（m²|平方英寸|平方英尺|英亩|平方英里|cm²|mm²）
     */
    public static String[] calculateSevenArea(String[] string){
        // The trailing comma in the initializer adds no element, so the array still has seven
        // slots, in m², in², ft², acre, mi², cm², mm² order.
        String[] string2=new String[]{"","","","","","","",};
        // Only the first usable slot drives the conversion; the other input slots are not read.
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            string2[0]=string[0];
            string2[1]=(Float.valueOf(string[0])*1550.0031)+"";
            string2[2]=(Float.valueOf(string[0])*10.76391)+"";
            string2[3]=(Float.valueOf(string[0])*0.0002471)+"";
            string2[4]=(Float.valueOf(string[0])*0.0000003861)+"";
            string2[5]=(Float.valueOf(string[0])*10000)+"";
            string2[6]=(Float.valueOf(string[0])*1000000)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            string2[0]=(Float.valueOf(string[1])*0.00064516)+"";
            string2[1]=string[1];
            string2[2]=(Float.valueOf(string[1])*0.00694444)+"";
            string2[3]=(Float.valueOf(string[1])*0.00000015942)+"";
            string2[4]=(Float.valueOf(string[1])*0.0000000002491)+"";
            string2[5]=(Float.valueOf(string[1])*6.4516)+"";
            string2[6]=(Float.valueOf(string[1])*645.16)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            string2[0]=(Float.valueOf(string[2])*0.09290304)+"";
            string2[1]=(Float.valueOf(string[2])*144)+"";
            string2[2]=string[2];
            string2[3]=(Float.valueOf(string[2])*0.000022957)+"";
            string2[4]=(Float.valueOf(string[2])*0.00000003587)+"";
            string2[5]=(Float.valueOf(string[2])*929.0304)+"";
            string2[6]=(Float.valueOf(string[2])*92903.04)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            string2[0]=(Float.valueOf(string[3])*4046.8564224)+"";
            string2[1]=(Float.valueOf(string[3])*6272640)+"";
            string2[2]=(Float.valueOf(string[3])*43560)+"";
            string2[3]=string[3];
            string2[4]=(Float.valueOf(string[3])*0.0015625)+"";
            string2[5]=(Float.valueOf(string[3])*40468564.224)+"";
            string2[6]=(Float.valueOf(string[3])*4046856422.4)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            string2[0]=(Float.valueOf(string[4])*2589988.11)+"";
            // A Float times a long literal yields a float rather than a double, so this slot
            // carries float precision; 1 mi² prints as "4.0144896E9".
            string2[1]=(Float.valueOf(string[4])*4014489600l)+"";
            string2[2]=(Float.valueOf(string[4])*27878400)+"";
            string2[3]=(Float.valueOf(string[4])*640)+"";
            string2[4]=string[4];
            string2[5]=(Float.valueOf(string[4])*25899881103.36)+"";
            // This is the same float-times-long case: 1 mi² gives roughly 2.59E12 mm², kept at
            // float precision.
            string2[6]=(Float.valueOf(string[4])*2589988110336l)+"";
        } else if (!"".equals(string[5]) && ActivityLib.isNumerEX(string[5])) {
            string2[0]=(Float.valueOf(string[5])*0.0001)+"";
            string2[1]=(Float.valueOf(string[5])*0.15500031000062)+"";
            string2[2]=(Float.valueOf(string[5])*0.001076391041671)+"";
            string2[3]=(Float.valueOf(string[5])*0.00000002471)+"";
            string2[4]=(Float.valueOf(string[5])*0.00000000003861)+"";
            string2[5]=string[5];
            string2[6]=(Float.valueOf(string[5])*100)+"";
        } else if (!"".equals(string[6]) && ActivityLib.isNumerEX(string[6])) {
            string2[0]=(Float.valueOf(string[6])*0.000001)+"";
            string2[1]=(Float.valueOf(string[6])*0.0015500031000062)+"";
            string2[2]=(Float.valueOf(string[6])*0.000010764)+"";
            string2[3]=(Float.valueOf(string[6])*0.0000000002471)+"";
            string2[4]=(Float.valueOf(string[6])*0.0000000000003861)+"";
            string2[5]=(Float.valueOf(string[6])*0.01)+"";
            string2[6]=string[6];
        }
        // Large area results stay in E notation after rounding, since float text switches to it at
        // ten million and above.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为7种不同的体积（升|m³|gal(US,liq)|gal(UK,liq)|桶|立方英寸|立方英尺）
     */
    public static String[] calculateSevenVolume(String[] string){
        // Slots are liter, m³, US gallon, UK gallon, barrel, in³, ft³.
        String[] string2=new String[]{"","","","","","",""};
        // The first non-empty, accepted slot is the source, and the input needs seven entries.
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            string2[0]=string[0];
            string2[1]=(Float.valueOf(string[0])*0.001)+"";
            string2[2]=(Float.valueOf(string[0])*0.264172)+"";
            string2[3]=(Float.valueOf(string[0])*0.219969)+"";
            string2[4]=(Float.valueOf(string[0])*0.0062893)+"";
            string2[5]=(Float.valueOf(string[0])*61.02384)+"";
            string2[6]=(Float.valueOf(string[0])*0.035315)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            string2[0]=(Float.valueOf(string[1])*1000)+"";
            string2[1]=string[1];
            string2[2]=(Float.valueOf(string[1])*264.172)+"";
            string2[3]=(Float.valueOf(string[1])*219.969)+"";
            string2[4]=(Float.valueOf(string[1])*6.28931)+"";
            string2[5]=(Float.valueOf(string[1])*61023.8445)+"";
            string2[6]=(Float.valueOf(string[1])*35.3147)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            string2[0]=(Float.valueOf(string[2])*3.785412)+"";
            string2[1]=(Float.valueOf(string[2])*0.0037854)+"";
            string2[2]=string[2];
            string2[3]=(Float.valueOf(string[2])*0.83267384)+"";
            string2[4]=(Float.valueOf(string[2])*0.02381)+"";
            string2[5]=(Float.valueOf(string[2])*231.00038)+"";
            string2[6]=(Float.valueOf(string[2])*0.13368077551136)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            string2[0]=(Float.valueOf(string[3])*4.54609188)+"";
            string2[1]=(Float.valueOf(string[3])*0.0045461)+"";
            string2[2]=(Float.valueOf(string[3])*1.2009504)+"";
            string2[3]=string[3];
            string2[4]=(Float.valueOf(string[3])*0.02859)+"";
            string2[5]=(Float.valueOf(string[3])*277.420)+"";
            string2[6]=(Float.valueOf(string[3])*0.160543984)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            // Example: 1 barrel gives 159.0 L, 0.159 m³, 42.003 US gal and 5.615 ft³.
            string2[0]=(Float.valueOf(string[4])*159)+"";
            string2[1]=(Float.valueOf(string[4])*0.159)+"";
            string2[2]=(Float.valueOf(string[4])*42.003)+"";
            string2[3]=(Float.valueOf(string[4])*34.9751)+"";
            string2[4]=string[4];
            string2[5]=(Float.valueOf(string[4])*9702.7913)+"";
            string2[6]=(Float.valueOf(string[4])*5.615)+"";
        } else if (!"".equals(string[5]) && ActivityLib.isNumerEX(string[5])) {
            string2[0]=(Float.valueOf(string[5])*0.016387037)+"";
            string2[1]=(Float.valueOf(string[5])*0.000016387)+"";
            string2[2]=(Float.valueOf(string[5])*0.00432899721)+"";
            string2[3]=(Float.valueOf(string[5])*0.00360464273)+"";
            string2[4]=(Float.valueOf(string[5])*0.000103)+"";
            string2[5]=string[5];
            string2[6]=(Float.valueOf(string[5])*0.0005787037)+"";
        } else if (!"".equals(string[6]) && ActivityLib.isNumerEX(string[6])) {
            string2[0]=(Float.valueOf(string[6])*28.3168)+"";
            string2[1]=(Float.valueOf(string[6])*0.0283168)+"";
            string2[2]=(Float.valueOf(string[6])*7.4805071722152)+"";
            string2[3]=(Float.valueOf(string[6])*6.2288226343547)+"";
            string2[4]=(Float.valueOf(string[6])*0.178093)+"";
            string2[5]=(Float.valueOf(string[6])*1728)+"";
            string2[6]=string[6];
        }
        // Rounds in place; the copied source text is reformatted to float text as well.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为2种不同的温度（℃|℉）
     */
    public static String[] calculateTwoTemperature(String[] string){
        // Slot 0 is °C and slot 1 is °F.
        String[] string2=new String[]{"",""};
        // Fetched before the checks so that either bound check can show its toast.
        Activity activity = ActivityManager.getInstance().getLastActivity();
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            // Rejects Celsius below -273.16 and returns two empty strings without rounding;
            // exactly -273.16 passes.
            if (Float.parseFloat(string[0])< -273.16f) {
                ToastUtil.makeToast(activity, R.string.c_lowest_temp);
                return string2;
            }
            string2[0]=string[0];
            // A Float times an int stays float here, so 100 °C gives 100*9=900, then /5=180, then
            // +32=212.0.
            string2[1]=((Float.valueOf(string[0])*9/5)+32)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            // The Fahrenheit bound is -459.67; below it, the same toast-and-empty return applies
            // with the Fahrenheit message.
            if (Float.parseFloat(string[1])< -459.67f) {
                ToastUtil.makeToast(activity, R.string.f_lowest_temp);
                return string2;
            }
            // Dividing by the double 1.8 makes this a double; for example 212 °F gives
            // (212-32)/1.8 = 100.0.
            string2[0]=((Float.valueOf(string[1])-32)/1.8)+"";
            string2[1]=string[1];
        }
        // Reached only when the input is in range or neither slot qualified; in the latter case
        // both slots stay empty.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为5种不同的能量（J|cal|kcal|Btu|kWh）
     */
    public static String[] calculateEnergy(String[] string){
        // Slots are J, cal, kcal, Btu, kWh.
        String[] string2=new String[]{"","","","",""};
        // The first usable slot is the source, and the input needs five entries.
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            string2[0]=string[0];
            string2[1]=(Float.valueOf(string[0])*0.2389)+"";
            string2[2]=(Float.valueOf(string[0])*0.0002389)+"";
            string2[3]=(Float.valueOf(string[0])*0.0009478171)+"";
            string2[4]=(Float.valueOf(string[0])*0.000000277769)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            string2[0]=(Float.valueOf(string[1])*4.185852)+"";
            string2[1]=string[1];
            string2[2]=(Float.valueOf(string[1])*0.001)+"";
            string2[3]=(Float.valueOf(string[1])*0.003967422)+"";
            string2[4]=(Float.valueOf(string[1])*0.0000011627)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            // Example: 1 kcal gives 4185.852 J and 1000.0 cal, matching the 0.001 cal-to-kcal
            // factor in the branch above.
            string2[0]=(Float.valueOf(string[2])*4185.852)+"";
            string2[1]=(Float.valueOf(string[2])*1000)+"";
            string2[2]=string[2];
            string2[3]=(Float.valueOf(string[2])*3.967422)+"";
            string2[4]=(Float.valueOf(string[2])*0.0011627)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            string2[0]=(Float.valueOf(string[3])*1055.056)+"";
            string2[1]=(Float.valueOf(string[3])*252.0528)+"";
            string2[2]=(Float.valueOf(string[3])*0.2520528)+"";
            string2[3]=string[3];
            string2[4]=(Float.valueOf(string[3])*0.0002930618)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            // 1 kWh gives 3600113.0 J, which is below the ten-million threshold where float text
            // turns to E notation.
            string2[0]=(Float.valueOf(string[4])*3600113)+"";
            string2[1]=(Float.valueOf(string[4])*860067.1)+"";
            string2[2]=(Float.valueOf(string[4])*860.0671)+"";
            string2[3]=(Float.valueOf(string[4])*3412.249)+"";
            string2[4]=string[4];
        }
        // Rounds all five slots in place before returning.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为5种不同的鞋码（jc|eur|cn|us|uk）
     */
    public static String[] calculateShoeSize(String[] string) {
        // Slots are jc, eur, cn, us, uk. Every branch first reaches a jc value and derives the
        // other sizes from it.
        String[] string2=new String[]{"","","","",""};
        // Used only for the range toasts below.
        Activity activity = ActivityManager.getInstance().getLastActivity();
        if (!"".equals(string[0]) && ActivityLib.isNumerEX(string[0])) {
            // jc must lie in 200..280 inclusive. Outside that range, a toast is shown and five
            // empty strings return without rounding.
            if (Float.parseFloat(string[0])<200 || Float.parseFloat(string[0])>280) {
                ToastUtil.makeToast(activity, R.string.unit_jc_limit);
                return string2;
            }
            string2[0]=string[0];
            // eur follows a piecewise rule over jc: 0.1 per jc unit in most bands, but 0.2 per
            // unit where 220<jc<=225 and where 245<jc<=250. Between neighbouring bands the offset
            // shifts by half a size.
            if (Float.valueOf(string[0])>220 && Float.valueOf(string[0])<=245) {
                if (Float.valueOf(string[0])<=225) {
                    // Example: jc 223 gives (223-220)*0.2+36 = 36.6, and jc 225 gives 37.0.
                    string2[1]=((Float.valueOf(string[0])-220)*0.2+36)+"";
                } else {
                    // Example: jc 230 gives (230-200)*0.1+34.5 = 37.5, and jc 245 gives 39.0.
                    string2[1]=((Float.valueOf(string[0])-200)*0.1+34.5)+"";
                }
            } else if (Float.valueOf(string[0])<=220) {
                // Example: jc 210 gives 10*0.1+34 = 35.0, and the lower bound 200 gives 34.0.
                string2[1]=((Float.valueOf(string[0])-200)*0.1+34)+"";
            } else if (Float.valueOf(string[0])>245) {
                if (Float.valueOf(string[0])<=250) {
                    // Example: jc 248 gives 3*0.2+39 = 39.6.
                    string2[1]=((Float.valueOf(string[0])-245)*0.2+39)+"";
                } else {
                    // Example: jc 260 gives 60*0.1+35 = 41.0, and the upper bound 280 gives 43.0.
                    string2[1]=((Float.valueOf(string[0])-200)*0.1+35)+"";
                }
            }
            // cn is a tenth of jc; us is 4 plus a tenth of jc above 200, and uk is 2 plus the
            // same. So jc 230 gives cn 23.0, us 7.0 and uk 5.0. The double 0.1 leaves float tails
            // such as 3.0000000000000004, which getDecimals removes.
            string2[2]=(Float.valueOf(string[0])*0.1)+"";
            string2[3]=((Float.valueOf(string[0])-200)*0.1+4)+"";
            string2[4]=((Float.valueOf(string[0])-200)*0.1+2)+"";
        } else if (!"".equals(string[1]) && ActivityLib.isNumerEX(string[1])) {
            if (Float.parseFloat(string[1])<34 || Float.parseFloat(string[1])>43) {
                ToastUtil.makeToast(activity, R.string.unit_shoe_europe_limit);
                return string2;
            }
            // eur must lie in 34..43. k is boxed and unboxes in each comparison.
            Float k=Float.valueOf(string[1]);
            string2[1]=string[1];
            // Inverts the jc-to-eur bands; for example eur 35 gives (35-34)*10+200 = 210.0.
            if (k<=36) {
                string2[0]=((k-34)*10+200)+"";
            } else if (k>36 && k<=37) {
                // eur 36.5 gives 0.5*5+220 = 222.5; the 5-per-size step inverts the 0.2-per-unit
                // step.
                string2[0]=((k-36)*5+220)+"";
            } else if (k>37 && k<=39) {
                // eur 38 gives (38-34.5)*10+200 = 235.0.
                string2[0]=((k-34.5f)*10+200)+"";
            } else if (k>39 && k<=40) {
                // eur 39.5 gives 0.5*5+245 = 247.5.
                string2[0]=((k-39)*5+245)+"";
            } else if (k>40) {
                // eur 42 gives (42-35)*10+200 = 270.0.
                string2[0]=((k-35)*10+200)+"";
            }
            // Since k is bounded to 34..43, one branch above always fills string2[0]. The
            // remaining sizes are then derived from that jc text.
            string2[2]=(Float.valueOf(string2[0])*0.1)+"";
            string2[3]=((Float.valueOf(string2[0])-200)*0.1+4)+"";
            string2[4]=((Float.valueOf(string2[0])-200)*0.1+2)+"";
        } else if (!"".equals(string[2]) && ActivityLib.isNumerEX(string[2])) {
            // cn must lie in 20..28.
            if (Float.parseFloat(string[2])<20 || Float.parseFloat(string[2])>28) {
                ToastUtil.makeToast(activity, R.string.unit_shoe_chinese_limit);
                return string2;
            }
            // cn times ten gives jc; for example cn 23 gives 230.0. eur then uses only the
            // 0.1-per-unit bands, without the 0.2 steps used when jc is entered directly.
            string2[0]=(Float.valueOf(string[2])*10)+"";
            if (Float.valueOf(string2[0])>220 && Float.valueOf(string2[0])<=245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34.5)+"";
            } else if (Float.valueOf(string2[0])<=220) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34)+"";
            } else if (Float.valueOf(string2[0])>245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+35)+"";
            }
            string2[2]=string[2];
            string2[3]=((Float.valueOf(string2[0])-200)*0.1+4)+"";
            string2[4]=((Float.valueOf(string2[0])-200)*0.1+2)+"";
        } else if (!"".equals(string[3]) && ActivityLib.isNumerEX(string[3])) {
            // us must lie in 4..12, which maps to jc 200..280.
            if (Float.parseFloat(string[3])<4 || Float.parseFloat(string[3])>12) {
                ToastUtil.makeToast(activity, R.string.unit_shoe_us_limit);
                return string2;
            }
            // us 7 gives (7-4)*10+200 = 230.0 jc, and then eur 37.5 through the middle band.
            string2[0]=((Float.valueOf(string[3])-4)*10+200)+"";
            if (Float.valueOf(string2[0])>220 && Float.valueOf(string2[0])<=245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34.5)+"";
            } else if (Float.valueOf(string2[0])<=220) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34)+"";
            } else if (Float.valueOf(string2[0])>245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+35)+"";
            }
            string2[2]=(Float.valueOf(string2[0])*0.1)+"";
            string2[3]=string[3];
            string2[4]=((Float.valueOf(string2[0])-200)*0.1+2)+"";
        } else if (!"".equals(string[4]) && ActivityLib.isNumerEX(string[4])) {
            // uk must lie in 2..10, which maps to jc 200..280.
            if (Float.parseFloat(string[4])<2 || Float.parseFloat(string[4])>10) {
                ToastUtil.makeToast(activity, R.string.unit_shoe_uk_limit);
                return string2;
            }
            // uk 5 gives (5-2)*10+200 = 230.0 jc.
            string2[0]=((Float.valueOf(string[4])-2)*10+200)+"";
            if (Float.valueOf(string2[0])>220 && Float.valueOf(string2[0])<=245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34.5)+"";
            } else if (Float.valueOf(string2[0])<=220) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+34)+"";
            } else if (Float.valueOf(string2[0])>245) {
                string2[1]=((Float.valueOf(string2[0])-200)*0.1+35)+"";
            }
            string2[2]=(Float.valueOf(string2[0])*0.1)+"";
            string2[3]=((Float.valueOf(string2[0])-200)*0.1+4)+"";
            string2[4]=string[4];
        }
        // Rounds all five slots, including the jc text built in the non-jc branches.
        getDecimals(string2);
        return string2;
    }
    /**
     * 方法描述：传入数字转化为11种不同的汇率
     */
    public static String[] calculateExchange(Float[] float2,String[] string) {
        // When all eleven entries are empty, f and k keep these starting values, so the conversion
        // below starts from zero and float2[0].
        Float f=0.0f;
        int k=0;
        // Both arrays need at least eleven entries. The first non-empty entry is the source, and
        // the scan stops there.
        for (int i = 0; i < 11; i++) {
            if ("".equals(string[i])) {
                continue;
            } else {
                // A leading dot gets a zero in front, so ".5" becomes "0.5". The fixed text is
                // written back into the caller's array.
                if (string[i].startsWith(".")) {
                    string[i] = "0" + string[i];
                }
                k=i;
                f=Float.parseFloat(string[i]);
                break;
            }
        }
        // Dividing by the source's rate gives the amount in the base currency. For example, with
        // float2[k]=7.0 and input 70, f is 10.0, and each slot j then becomes 10 times float2[j].
        f=f/float2[k];
        // Results overwrite the caller's strings in place, so the returned array is the same
        // object that was passed in.
        string[0]=f*float2[0]+"";
        string[1] = f*float2[1]+"";
        string[2] = f*float2[2]+"";
        string[3] = f*float2[3]+"";
        // Slot 4 receives the base amount itself, without multiplying by float2[4].
        string[4] = f+"";
        string[5] = f*float2[5]+"";
        string[6] = f*float2[6]+"";
        string[7] = f*float2[7]+"";
        string[8] = f*float2[8]+"";
        string[9] = f*float2[9]+"";
        string[10] = f*float2[10]+"";
        // Rounds all eleven slots; none is empty here, since each was just assigned.
        getDecimals(string);
        return string;
    }
    /**
     * 方法描述：保留三位小数
     * @param string
     */
    public static void getDecimals(String[] string){
        // Rounds every non-empty slot to three decimals, half-up, and writes the float text back
        // into the same array. That is why it returns nothing.
        BigDecimal  bigDecimal ;
        int strlenth=string.length;
        // Works on any length, so it serves the 2-, 5-, 7- and 11-slot results alike.
        for (int i = 0; i < strlenth; i++) {
            // Empty slots mark values that were never produced and are left untouched.
            if(!"".equals(string[i])){
                // Parsing accepts plain and E-notation text. The BigDecimal is built from the
                // float's exact binary value; for example "37.50000000000001" parses to the float
                // 37.5.
                bigDecimal =new BigDecimal(Float.parseFloat(string[i]));
                // floatValue turns the rounded result back into float text, so 0.0004 becomes
                // "0.0", 0.0006 becomes "0.001", and values of ten million or more print in E
                // notation.
                string[i]=bigDecimal.setScale(3,  BigDecimal.ROUND_HALF_UP).floatValue()+"";
            }
        }
    }

}
