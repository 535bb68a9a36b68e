/*
 * Parses a Chinese numeral string, printing its characters and then its value. Each character is
 * scanned once. Digits build up in tempNum. 十, 百 and 千 either store a value in dataMap or, before
 * a 万 or 亿, push a product onto multiNumList, and 万 or 亿 sums that list into its own dataMap
 * entry. A final pass multiplies each entry by its unit and adds them. main is separate and only
 * prints a TreeSet.
 */
package com.netease.iplay.leaf.lib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NumberToString {

  public static void main(String[] args) {
    // TreeSet iterates in natural order, so this prints a, b, c whatever the insertion order.
    final Set<String> tmp = new TreeSet<String>();
    tmp.add("b");
    tmp.add("a");
    tmp.add("c");
    for (String s : tmp) {
      System.out.println(s);
    }

  }

  public static void chnNum2Digit(String chnNum) {
    // 单位map
    Map<String, Integer> unitMap = new HashMap<String, Integer>();

    unitMap.put("个", 1);
    unitMap.put("十", 10);
    unitMap.put("百", 100);
    unitMap.put("千", 1000);
    unitMap.put("万", 10000);
    unitMap.put("亿", 100000000);


    // 数字字符map
    Map<String, Integer> numMap = new HashMap<String, Integer>();
    numMap.put("零", 0);
    numMap.put("一", 1);
    numMap.put("二", 2);
    numMap.put("三", 3);
    numMap.put("四", 4);
    numMap.put("五", 5);
    numMap.put("六", 6);
    numMap.put("七", 7);
    numMap.put("八", 8);
    numMap.put("九", 9);

    // 记录转换后的单位-数据map
    Map<String, Long> dataMap = new LinkedHashMap<String, Long>();
    // 临时变量，单位乘积
    List<Long> multiNumList = new ArrayList<Long>();
    // 临时变量，单位在数字后面，先记住数字，等遇到单位后计算乘积
    long tempNum = 0;
    for (int i = 0; i < chnNum.length(); i++) {
      char bit = chnNum.charAt(i);
      System.out.print(bit);

      boolean isExist = false;

      // True when a 万 or 亿 lies at or after this position and the current character is neither.
      // E.g. in 三千五百万 it holds for the first four characters, so 千 and 百 push 3000 and 500 onto
      // multiNumList, which 万 then sums to 3500, giving 35000000.
      if ((chnNum.indexOf('亿', i) != -1 || chnNum.indexOf('万', i) != -1)
          && chnNum.charAt(i) != '亿' && chnNum.charAt(i) != '万') {
        isExist = true;
      }

      if (numMap.containsKey(bit + "")) {
        // A digit in the last position is the ones place and is stored directly; e.g. 十五 stores
        // 十=1, then 个=5, totalling 15.
        if (i != chnNum.length() - 1) {
          tempNum += numMap.get(bit + "");
        }
        else {// 当是最后一位（个位）时
          dataMap.put("个", Long.valueOf("" + numMap.get(bit + "")));
          tempNum = 0;
        }

      }
      else if (bit == '亿') {
        // For 万亿 the stored 万 total is scaled by the 亿 value instead of starting a new group.
        if ((i - 1 >= 0) && (chnNum.charAt(i - 1) == '万')) {
          Long dataValue = dataMap.get("万");
          if (dataValue != null && dataValue > 0) {
            dataMap.put("万", dataValue * unitMap.get(bit + ""));
          }
        }
        else {
          // 累加前面的十-千
          if (tempNum != 0) {
            multiNumList.add(tempNum);
          }

          long sum = 0;
          for (Long num : multiNumList) {
            sum += num;
          }
          multiNumList.clear();
          dataMap.put("亿", sum);
          tempNum = 0;
        }

      }
      else if (bit == '万') {
        // 累加前面的十-千
        if (tempNum != 0) {
          multiNumList.add(tempNum);
        }

        long sum = 0;
        for (Long num : multiNumList) {
          sum += num;
        }
        multiNumList.clear();
        dataMap.put("万", sum);
        tempNum = 0;
      }
      else if (bit == '千' && tempNum > 0) {
        if (isExist) {
          multiNumList.add(tempNum * unitMap.get(bit + ""));
          tempNum = 0;
        }
        else {
          dataMap.put("千", tempNum);
          tempNum = 0;
        }

      }
      else if (bit == '百' && tempNum > 0) {
        if (isExist) {
          multiNumList.add(tempNum * unitMap.get(bit + ""));
          tempNum = 0;
        }
        else {
          dataMap.put("百", tempNum);
          tempNum = 0;
        }

      }
      else if (bit == '十') {
        if (isExist) {
          if (tempNum != 0) {
            multiNumList.add(tempNum * unitMap.get(bit + ""));
            tempNum = 0;
          }
          else {
            tempNum = unitMap.get(bit + "") * 1;
          }
        }
        else {
          if (tempNum != 0) {
            dataMap.put("十", tempNum);
          }
          else {
            // A 十 with no digit before it counts as one ten, as in 十五.
            dataMap.put("十", Long.valueOf(1));
          }
          tempNum = 0;
        }

      }
    }

    System.out.println();

    // 累加所有单位和对应数字的乘积
    long sum = 0;
    Set<String> keys = dataMap.keySet();
    for (String key : keys) {
      Integer unitValue = unitMap.get(key);
      Long dataValue = dataMap.get(key);
      // The int unit times the Long data is computed as a long. E.g. 三万五千 stores 万=3 and 千=5,
      // giving 30000 + 5000 = 35000.
      sum += unitValue * dataValue;
    }

    System.out.println(sum);
  }

}
