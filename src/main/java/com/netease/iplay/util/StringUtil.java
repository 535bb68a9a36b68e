/*
 * Text helpers that strip HTML tags, extract a forum name and fill {key} placeholders.
 */
package com.netease.iplay.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	
	/**
	 * 去除html标签
	 */
	public static String removeHtmlTag(String htmlStr) {  

		// Only paired tags whose names start with b-z or A-Z match, so <a> survives. Inner text is
		// kept and the call repeats: "<p><b>x</b></p>" becomes "<b>x</b>", then "x".
		Pattern pattern = Pattern.compile("<([b-zA-Z]+)[^<>]*>(.*?)</\\1>");
		Matcher matcher = pattern.matcher(htmlStr);

        if(matcher.find()){
        	htmlStr = htmlStr.replaceAll("<([b-zA-Z]+)[^<>]*>(.*?)</\\1>", "$2");
        	htmlStr = removeHtmlTag(htmlStr);
        }

        return htmlStr; 
	}
	
	/**
	 * 去除p标签
	 */
	public static String removeP(String str)
	{
		
		str = str.replaceAll(".*?(.*?)<\\/body>", "$1");
		// Drops opening and closing tags except br and a, so "<p>hi<br/></p>" becomes "hi<br/>".
		str = str.replaceAll("</?(?![/?]|(?:br|a)\\b)[^><]*>", "");

		return str;
	}
	
	/**
	 * 获取任务要求的论坛名
	 */
	public static String getF(String str)
	{
		String match = "";
		String forum = "";
		Pattern pt=Pattern.compile("\\[(.*?)\\]");
        Matcher mc =pt.matcher(str);
        if (mc.find()) {
        	match=mc.group(1);
        }
        // The forum part is the text before the last "[", else before the last "(", else the whole
        // string; "Task[Game]" yields "Game[Task]".
        Pattern pt1=Pattern.compile("(.*(?=\\[.*))|(.*(?=\\(.*))|.*");
        Matcher mc1 =pt1.matcher(str);
        if (mc1.find()) {
        	forum =mc1.group();
        }
        if(!com.netease.iplay.leaf.lib.util.StringUtil.isEmpty(match)){
        	return match+"["+forum+"]";
        }else{
        	return forum;
        }
	}
	
	
	public static String replace(String user,Object... args){
		if(user!=null&&args!=null){
			// args alternate key and value, and a trailing unpaired key or a null value is
			// skipped: replace("Hi {n}", "n", "Bob") gives "Hi Bob".
			for(int i=1;i <args.length;i+=2){
				Object key=args[i-1];

				if(args[i] !=null){
					// Keys are used inside a regex; values are inserted as literal text.
					user=user.replaceAll("\\{"+key+"\\}", Matcher.quoteReplacement(args[i].toString()));
				}
			
			}
		}
		return user;
	}
}
