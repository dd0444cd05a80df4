package util.parser;

/**
 * A predicate of an instance: formal parameter names and a functional expression over them, such as
 * ne(abs(sub(X,Y)),D).
 */
public class PPredicate {

	private final String name;
	private final String[] parameters;
	private final String expression;

	/** A predicate named name, with its formal parameter names and its functional expression. */
	public PPredicate(String name, String[] parameters, String expression) {
		this.name = name;
		this.parameters = parameters;
		this.expression = expression;
	}

	/** @return the name of the predicate */
	public String getName() {
		return name;
	}

	/** @return the formal parameter names, in order */
	public String[] getParameters() {
		return parameters;
	}

	/** @return the functional expression, whitespace removed */
	public String getExpression() {
		return expression;
	}

	/**
	 * @return the functional expression where each formal parameter is replaced by the effective parameter at
	 *         the same position (function names, followed by '(', are kept)
	 */
	public String getExpression(String[] effectiveParameters) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < expression.length()) {
			char c = expression.charAt(i);
			if (!Character.isLetter(c) && c != '_') {
				sb.append(c);
				i++;
				continue;
			}
			int start = i;
			while (i < expression.length() && (Character.isLetterOrDigit(expression.charAt(i)) || expression.charAt(i) == '_'))
				i++;
			String token = expression.substring(start, i);
			int index = -1;
			if (i == expression.length() || expression.charAt(i) != '(') {
				for (int p = 0; p < parameters.length; p++)
					if (parameters[p].equals(token))
						index = p;
			}
			sb.append(index < 0 ? token : effectiveParameters[index]);
		}
		return sb.toString();
	}
}
