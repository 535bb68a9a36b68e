package com.netease.jangod.template;

import com.netease.jangod.base.Configuration;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Jangod template engine (not served by any registry). Renders the tag subset the
 * app's templates use:
 * {{ name.property }} (map key, getter or field; null prints nothing), {% if [not] name %} ...
 * {% else %} ... {% endif %} (false, null, 0, "" and empty lists are false), {% for item in list %}
 * ... {% endfor %} (lists, arrays and map values) and {# comments #}. Values are printed as they are.
 */
public class TemplateEngine {

	private final Configuration configuration;

	public TemplateEngine(Configuration configuration) {
		this.configuration = configuration;
	}

	/** Renders the template file, resolved against the configured workspace. */
	public String process(String templateFile, Map<String, Object> bindings) throws IOException {
		File file = new File(templateFile);
		if (!file.isAbsolute()) {
			file = new File(configuration.getWorkspace(), templateFile);
		}
		String text = new String(Files.readAllBytes(file.toPath()), configuration.getEncoding());
		return processString(text, bindings);
	}

	public String processString(String template, Map<String, Object> bindings) {
		List<String> tokens = tokenize(template);
		StringBuilder out = new StringBuilder();
		List<Map<String, Object>> scopes = new ArrayList<Map<String, Object>>();
		scopes.add(bindings == null ? new HashMap<String, Object>() : bindings);
		int end = render(tokens, 0, scopes, out, true);
		if (end < tokens.size()) {
			throw new IllegalArgumentException("unexpected tag " + tokens.get(end));
		}
		return out.toString();
	}

	/** Splits into text and tag tokens; tags keep their delimiters. */
	private static List<String> tokenize(String s) {
		List<String> tokens = new ArrayList<String>();
		int pos = 0;
		while (pos < s.length()) {
			int open = nextTag(s, pos);
			if (open < 0) {
				tokens.add(s.substring(pos));
				break;
			}
			if (open > pos) {
				tokens.add(s.substring(pos, open));
			}
			String close = s.charAt(open + 1) == '{' ? "}}" : s.charAt(open + 1) == '%' ? "%}" : "#}";
			int stop = s.indexOf(close, open + 2);
			if (stop < 0) {
				throw new IllegalArgumentException("unclosed tag at " + open);
			}
			tokens.add(s.substring(open, stop + 2));
			pos = stop + 2;
		}
		return tokens;
	}

	private static int nextTag(String s, int from) {
		for (int i = s.indexOf('{', from); i >= 0 && i < s.length() - 1; i = s.indexOf('{', i + 1)) {
			char c = s.charAt(i + 1);
			if (c == '{' || c == '%' || c == '#') {
				return i;
			}
		}
		return -1;
	}

	private static String inner(String tag) {
		return tag.substring(2, tag.length() - 2).trim();
	}

	private static boolean isBlock(String token) {
		return token.startsWith("{%");
	}

	/**
	 * Renders tokens from index i until an else/endif/endfor tag (returned, not consumed) or the
	 * end. Output is written only when emit is set, so skipped branches are still parsed.
	 */
	private int render(List<String> tokens, int i, List<Map<String, Object>> scopes, StringBuilder out, boolean emit) {
		while (i < tokens.size()) {
			String token = tokens.get(i);
			if (token.startsWith("{{")) {
				if (emit) {
					Object value = resolve(inner(token), scopes);
					out.append(value == null ? "" : String.valueOf(value));
				}
				i++;
			} else if (token.startsWith("{#")) {
				i++;
			} else if (isBlock(token)) {
				String[] words = inner(token).split("\\s+");
				String tag = words[0];
				if (tag.equals("else") || tag.equals("endif") || tag.equals("endfor")) {
					return i;
				} else if (tag.equals("if")) {
					boolean negate = words.length > 2 && words[1].equals("not");
					boolean test = emit && truth(resolve(words[negate ? 2 : 1], scopes)) != negate;
					int j = render(tokens, i + 1, scopes, out, emit && test);
					if (j < tokens.size() && inner(tokens.get(j)).equals("else")) {
						j = render(tokens, j + 1, scopes, out, emit && !test);
					}
					i = expect(tokens, j, "endif") + 1;
				} else if (tag.equals("for")) {
					if (words.length != 4 || !words[2].equals("in")) {
						throw new IllegalArgumentException("bad tag " + token);
					}
					List<Object> items = emit ? items(resolve(words[3], scopes)) : new ArrayList<Object>();
					int j = render(tokens, i + 1, scopes, out, false);
					for (Object item : items) {
						Map<String, Object> scope = new HashMap<String, Object>();
						scope.put(words[1], item);
						scopes.add(scope);
						render(tokens, i + 1, scopes, out, true);
						scopes.remove(scopes.size() - 1);
					}
					i = expect(tokens, j, "endfor") + 1;
				} else {
					throw new IllegalArgumentException("unknown tag " + token);
				}
			} else {
				if (emit) {
					out.append(token);
				}
				i++;
			}
		}
		return i;
	}

	private static int expect(List<String> tokens, int i, String tag) {
		if (i >= tokens.size() || !inner(tokens.get(i)).equals(tag)) {
			throw new IllegalArgumentException("missing {% " + tag + " %}");
		}
		return i;
	}

	private static boolean truth(Object v) {
		if (v == null) {
			return false;
		} else if (v instanceof Boolean) {
			return (Boolean) v;
		} else if (v instanceof Number) {
			return ((Number) v).doubleValue() != 0;
		} else if (v instanceof CharSequence) {
			return ((CharSequence) v).length() > 0;
		} else if (v instanceof Collection) {
			return !((Collection<?>) v).isEmpty();
		} else if (v instanceof Map) {
			return !((Map<?, ?>) v).isEmpty();
		} else if (v.getClass().isArray()) {
			return Array.getLength(v) > 0;
		}
		return true;
	}

	private static List<Object> items(Object v) {
		List<Object> list = new ArrayList<Object>();
		if (v instanceof Collection) {
			list.addAll((Collection<?>) v);
		} else if (v instanceof Map) {
			list.addAll(((Map<?, ?>) v).values());
		} else if (v != null && v.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(v); i++) {
				list.add(Array.get(v, i));
			}
		}
		return list;
	}

	/** A dotted name: the first part from the innermost scope holding it, the rest as properties. */
	private static Object resolve(String path, List<Map<String, Object>> scopes) {
		String[] parts = path.split("\\.");
		Object value = null;
		for (int i = scopes.size() - 1; i >= 0; i--) {
			if (scopes.get(i).containsKey(parts[0])) {
				value = scopes.get(i).get(parts[0]);
				break;
			}
		}
		for (int i = 1; i < parts.length && value != null; i++) {
			value = property(value, parts[i]);
		}
		return value;
	}

	private static Object property(Object target, String name) {
		if (target instanceof Map) {
			return ((Map<?, ?>) target).get(name);
		}
		if (target instanceof List && name.matches("\\d+")) {
			List<?> list = (List<?>) target;
			int index = Integer.parseInt(name);
			return index < list.size() ? list.get(index) : null;
		}
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String getter : new String[] { "get" + cap, "is" + cap, name }) {
			try {
				Method m = target.getClass().getMethod(getter);
				return m.invoke(target);
			} catch (NoSuchMethodException e) {
				// try the next form
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + name, e);
			}
		}
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot read " + name, e);
			}
		}
		return null;
	}
}
