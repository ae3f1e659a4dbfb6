/*
 * Evaluates script text against the shared GVariable store: boolean conditions, integer
 * arithmetic, <type name> string templates and name=value assignments. getBool and getInt send
 * text that holds operators to recursive parsers. These strip one enclosing pair of parentheses,
 * split at the first top-level operator and evaluate both sides, so there is no operator
 * precedence; plain names and numbers fall through to parseBool and parseInt. Booleans use & for
 * and, @ for or, ! for not, and > < = and ~ (not equal) to compare. Integers use + - * / %, with a
 * leading ^ to negate. Subclasses supply the parse, checkIn and checkOut hooks that GScript calls.
 */
package com.cylaza.flight.core.script;

import com.cylaza.flight.core.util.GTools;

import java.util.regex.Pattern;

public abstract class GParser {
	private static final Pattern p_bool = Pattern.compile("[@&><=~!()]");
	/**
	 * The class is negated and +-/ is a range, so find() succeeds on any character other than ( )
	 * * % and + through /, digits and letters included.
	 */
	private static final Pattern p_int = Pattern.compile("[^()+-/*///%]");
	/**
	 * Scratch output of getSubString. Callers copy it straight after the call because nested calls
	 * overwrite it; minus plays the same role for getSubString_Var.
	 */
	private static boolean isNot=false; 
	private static boolean minus=false; 
	/**
	 * eveScript is the running event. When it is a GEvent_Tree, the parser may pass it to
	 * GEvent_Tree.setProxy to keep the order waiting.
	 */
	protected abstract void parse(Object eveScript, GScript gScript,
			GEvent.SOrder order);

	protected abstract boolean checkIn(Object eveScript, GScript gScript,
			GEvent event);

	protected abstract void checkOut(Object eveScript, GScript gScript,
			GEvent event);
	
//	验证是否为"name[x]"格式,用以区分跟数组相关的处理或者常规处理
	private static String[] checkArray(String str){
		// Splits "name[x]" into {"name", "x"} and ignores any text after ']'. A '[' with no ']'
		// after it throws.
		int bPos = str.indexOf("[");//获得左中括号
		if (bPos==-1) 
			return null;
		String[] args = new String[]{ 
				str.substring(0,bPos)
				,str.substring(bPos+1,str.indexOf("]"))};
		return args;
	}
	
	private static int getArrayValue(String name,int index){
		GVariable var = getVariable();
		if (var == null){
			System.err.println("get variable instance is null  (getArrayValue)");
			return Integer.MAX_VALUE;	
		}
		return var.getArray(name, index);
	}
	public static boolean getBool(String str) {
		str = trimString(str);
		if (isExpression(str, boolean.class))
			return parseBoolExpression(str);

		return parseBool(str);
	}

	public static boolean getBoolEX(int index, short[] params) {
		GVariable var = getVariable();
		if (var == null){
			System.err.println("get variable instance is null  (getBoolEX)");
			return false;	
		}
		return var.getBoolEx(index, params);
	}

	/**
	 * The last comparison character is the split point, so "a+1>b" compares a+1 with b. With no
	 * comparison, a '!' anywhere drops the first character and negates the named bool: "!ok"
	 * yields not ok.
	 */
	private static boolean getCompValue(String exp) {
		int com = -1;
		boolean isBool=false;
		for (int i = 0; i < exp.length(); i++) {
			char c = exp.charAt(i);
			if (c == '>' || c == '<' || c == '=' || c == '~')
				com = i;
		}
		if (com == -1) {
			isBool = (exp.indexOf('!')!=-1);
			return isBool?!parseBool(exp.substring(1, exp.length())):parseBool(exp);
		}

		String leftExp = exp.substring(0, com);
		String rightExp = exp.substring(com + 1, exp.length());

		switch (exp.charAt(com)) {
		case '>':
			if (parseMathExpression(leftExp) > parseMathExpression(rightExp))
				return true;
			break;
		case '<':
			if (parseMathExpression(leftExp) < parseMathExpression(rightExp))
				return true;
			break;
		case '=':
			if (parseMathExpression(leftExp) == parseMathExpression(rightExp))
				return true;
			break;
		case '~':
			if (parseMathExpression(leftExp) != parseMathExpression(rightExp))
				return true;
			break;
		}
		return false;
	}

	private static String[] getExpArray(String expression) {
		// Only the first '=' assigns, so the value may hold more: "ok=hp=3" stores a comparison.
		String[] str = expression.split("=", 2);
		if (str.length < 2) {
			System.err.println("invalid expression (getExpArray) " + expression);
			return null;
		}
		return str;
	}

	// 获取数学运算符 + - * / % 的位置
	private static int getFlag4Index(String expression) {
		// Returns the first operator outside parentheses, and evaluation splits there: "2*3+4"
		// gives 2*(3+4)=14 and "10-2-3" gives 10-(2-3)=11. '^' is never a split point.
		char c;
		int flagR = 0;
		for (int i = 0; i < expression.length(); i++) {
			c = expression.charAt(i);
			if (c == '(')
				flagR++;
			else if (c == ')')
				flagR--;
			if (flagR == 0) {
				if (c == '+' || c == '-' || c == '*' || c == '/' || c == '%')
					return i;
			}
		}
		return -1;
	}

	/**
	 * Works like getFlag4Index for & and @, but skips index 0 so a leading character never splits.
	 */
	private static int getFlagIndex(String expression) {
		char c;
		int flagR = 0;
		for (int i = 0; i < expression.length(); i++) {
			c = expression.charAt(i);
			if (c == '(')
				flagR++;
			else if (c == ')')
				flagR--;
			if (i > 0 && flagR == 0) {
				if (c == '&' || c == '@')
					return i;
			}
		}
		return -1;
	}

	/**
	 * Spaces are removed first. Because p_int matches almost anything, even a plain number goes
	 * through parseMathExpression, which still ends in parseInt for a single operand.
	 */
	public static int getInt(String str) {
		str = trimString(str);
		if (isExpression(str, int.class))
			return parseMathExpression(str);

		return parseInt(str);
	}


	public static String getString(String name) {
		GVariable var = getVariable();
		if (var == null){
			System.err.println("get variable instance is null  (getString)");
			return parseString(name);	
		}else
		return parseString(var.getString(name));
	}

	/**
	 * Counts the leading '!' characters. If the rest is one parenthesised group, an even count
	 * returns the inner text, while an odd count returns the group with its parentheses and sets
	 * isNot. So "!!(a)" gives "a" and "!(a&b)" gives "(a&b)". Any other text comes back whole with
	 * isNot false.
	 */
	private static String getSubString(String condition, int begin, int end) {
		String temp = condition.substring(begin, end);
		char c;
		int index=0,not=0;
		isNot=false;
		
		//get not mark index
		for (int i=0;i<temp.length();i++){
			c = temp.charAt(i);
			if (c=='!' && index==not++)
				index++;
			else break;
		}
		
		c=temp.charAt(index);
		if (c=='(') {
			int pos = index+1,pos2=pos,rec=1;
			while (pos<temp.length()){
				c = temp.charAt(pos);
				if (c=='(') rec++;
				else if (c==')') rec--;
				if (rec==0 && pos<temp.length()-1){//address algorithm bug.ex.((1&2)@3)
					return temp;
				}
				pos++;
			}
			//去除外层括号
			isNot = (index%2!=0);
			return isNot?temp.substring(index, temp.length()):temp.substring(pos2, temp.length()-1);
		} 
		return temp;
	}

	/**
	 * Works like getSubString with '^', except that any number of '^' sets minus and all are
	 * dropped. Both "^(2+3)" and "^5" set minus, giving "(2+3)" and "5".
	 */
	private static String getSubString_Var(String str, int begin, int end) {
		String temp = str.substring(begin, end);
		char c;
		int index=0,not=0;
		minus=false;
		
		//get not mark index
		for (int i=0;i<temp.length();i++){
			c = temp.charAt(i);
			if (c=='^' && index==not++){
				index++;
				minus=true;
			}
			else break;
		}
		
		c=temp.charAt(index);
		if (c=='(') {
			int pos = index+1,pos2=pos,rec=1;
			while (pos<temp.length()){
				c = temp.charAt(pos);
				if (c=='(') rec++;
				else if (c==')') rec--;
				if (rec==0 && pos<temp.length()-1){//address algorithm bug.ex.((1&2)@3)
					return temp;
				}
				pos++;
			}
			//去除外层括号
			return minus?temp.substring(index, temp.length()):temp.substring(pos2, temp.length()-1);
		} 
		return minus?temp.substring(index, temp.length()):temp;
	}
	
	private static GVariable getVariable() {
		return GVariable.getInstance();
	}

	private static boolean isExpression(String str, Class var) {
		if (int.class == var) {
			// int
			return p_int.matcher(str).find();
		}
		// bool value
		else {
			return p_bool.matcher(str).find();
		}
	}

	private static boolean parseBool(String name) {
		GVariable var = getVariable();
		if (var == null){
			System.err.println("get variable instance is null  (parseBool)");
			return false;	
		}
		return var.getBool(name);
	}

	/**
	 * Both sides are always evaluated. Splitting at the first operator makes "a&b@c" evaluate as
	 * a&(b@c).
	 */
	private static boolean parseBoolExpression(String exp) {
		int len = exp.length();
		String temp = getSubString(exp, 0, len);
		boolean isNot = GParser.isNot;
		int f = getFlagIndex(temp);		
		if (f == -1) {
			boolean r=false;
			for (int i=0;i<temp.length();i++){
				char c = temp.charAt(i);
				if (c=='&'||c=='@'||c=='(') {
					r=true;
					break;
				}
				
			}
			// Operators or parentheses left over mean the text is still compound, so it is parsed
			// again once getSubString has stripped something; unchanged text such as "(a+b)>3" is
			// a comparison.
			if (r && !temp.equals(exp))
				return isNot?!parseBoolExpression(temp):parseBoolExpression(temp);
			return isNot?!getCompValue(temp):getCompValue(temp);
		}

		boolean b1 = parseBoolExpression(temp.substring(0, f));
		char c2 = temp.charAt(f);
		boolean b2 = parseBoolExpression(temp.substring(f + 1,
				temp.length()));

		switch (c2) {
		case '&':
			if ((!b1) || (!b2))
				return false;
			break;
		case '@':
			if ((!b1) && (!b2))
				return false;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Tries a literal first, then "name[i]" as an array element, then an int variable. The index
	 * must be a literal integer or Integer.parseInt throws.
	 */
	protected static int parseInt(String name) {
		String str = name.trim();
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		
		String[] nArr = checkArray(str);
		if (nArr!=null)
			return getArrayValue(nArr[0],Integer.parseInt(nArr[1]));
		GVariable var = getVariable();
		if (var == null){
			System.out.println("get variable instance is null  (parseInt)");
			return Integer.MAX_VALUE;	
		}
		return var.getInt(str);
	}

	/**
	 * Example "^(2+3)": the '^' is stripped and the parentheses kept, so no top-level operator is
	 * found. The '(' sends "(2+3)" back through here, which gives 5, and the result is negated to
	 * -5.
	 */
	private static int parseMathExpression(String exp) {
		int len = exp.length();
		String temp = getSubString_Var(exp, 0, len);
		boolean minus = GParser.minus;
		int result = 0;
		int f = getFlag4Index(temp);
		// The '^' belongs to the first operand only: "^2+3" splits as "^2" and "3".
		if (minus && f != -1)
			f = getFlag4Index(temp = exp);
		if (f == -1) {
			boolean r=false;
			for (int i=0;i<temp.length();i++){
				char c = temp.charAt(i);
				if (c=='+'||c=='-'||c=='*'||c=='/'||c=='%'||c=='^'||c=='(') {
					r=true;
					break;
				}
			}
			if (r)
				return minus?-parseMathExpression(temp):parseMathExpression(temp);
			return minus?-parseInt(temp):parseInt(temp);
		}

		int v1 = parseMathExpression(temp.substring(0, f));
		char c2 = temp.charAt(f);
		int v2 = parseMathExpression(temp.substring(f + 1,
				temp.length()));

		switch (c2) {
		case '+':
			result = v1 + v2;
			break;
		case '-':
			result = v1 - v2;
			break;
		case '*':
			result = v1 * v2;
			break;
		case '/':
			// A zero divisor throws ArithmeticException, for % too, and results wrap on int
			// overflow.
			result = v1 / v2;
			break;
		case '%':
			result = v1 % v2;
			break;
		}
		return result;
	}

	/**
	 * Copies text outside <...> and replaces each "<type name>" tag with its value: int through
	 * parseInt, bool through getBool, str or string through getString. Example: "hp=<int hp>" with
	 * hp 5 gives "hp=5". An unknown type prints an error and adds nothing, and a '<' with no
	 * closing '>' drops the rest of the text.
	 */
	private static String parseString(String exp) {
		if(exp == null)
			return "";
		StringBuffer strBuf = new StringBuffer(), def = new StringBuffer();
		boolean isEnd = true;
		for (int i = 0; i < exp.length(); i++) {
			char t = exp.charAt(i);
			if (t == '<') {
				isEnd = false;
				continue;
			} else if (t == '>') {
				String[] dec = GTools.splitString(def.toString(), " ");
				if (dec[0].equals("int")) {
					// Uses parseInt, not getInt, so an int tag accepts a number, a variable or an
					// array element, but no arithmetic.
					int theValue = parseInt(dec[1]);
					strBuf.append(theValue);
				} else if ("bool".equals(dec[0])) {
					boolean theValue = getBool(dec[1]);
					strBuf.append(theValue);
				} else if ("str".equals(dec[0])||"string".equals(dec[0])) {
					String dValue = getString(dec[1]);
					strBuf.append(dValue);
				} else
					System.err.println("无效的类型： " + dec[0]);
					
				def = new StringBuffer();
				isEnd = true;
				continue;
			}

			if (isEnd)
				strBuf.append(t);
			else
				def.append(t);
		}
		return strBuf.toString();
	}

	/**
	 * Takes "name=expr" or "name=index,a,b,…"; the second form passes index and the short values
	 * a, b to getBoolEX. A comma anywhere in the value selects the second form, and a non-numeric
	 * part throws.
	 */
	public static void setBool(String str) {
		String[] exp = getExpArray(str);
		if (exp != null) {
			if (exp[1].indexOf(",")==-1)
				setBool(exp[0], getBool(exp[1]));
			else {
				String[] tmp = GTools.splitString(exp[1],",");
				short[] args = new short[tmp.length-1];
				for (int i=0;i<args.length;i++)
					args[i]=Short.parseShort(tmp[i+1]);
				setBool(exp[0],getBoolEX(Integer.parseInt(tmp[0]),args));
			}
		}
	}
	
	public static void setInt(String str) {
		String[] exp = getExpArray(str);
		if (exp != null) {
			setInt(exp[0], getInt(exp[1]));
		}
	}

	public static void setString(String name) {
		String[] exp = getExpArray(name);
		if (exp != null) {
			setString(exp[0], exp[1]);
		}
	}

	public static String trimString(String str) {
		return str.replaceAll(" ", "");
	}
	
	public static void setInt(String name, int val) {
		GVariable var = getVariable();
		if (var == null)
			System.err.println("get variable instance is null  (setIntValue)");
		else{
			String[] nArr = checkArray(name);
			if (nArr == null)
				var.setInt(name, val);
			else{
				var.setArray(nArr[0],Integer.parseInt(nArr[1]), val);
		}}
	}

	/**
	 * Templates in val are expanded now, so the stored string holds the values current at
	 * assignment.
	 */
	public static void setString(String name, String val) {
		GVariable var = getVariable();
		if (var == null)
			System.err.println("get variable instance is null  (setString)");
		else
			var.setString(name.trim(), parseString(val));
	}
	
	public static void setBool(String name, boolean val) {
		GVariable var = getVariable();
		if (var == null)
			System.err.println("get variable instance is null  (setBool)");
		else
			var.setBool(name.trim(), val);
	}
}
