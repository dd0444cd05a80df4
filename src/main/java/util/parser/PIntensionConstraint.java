package util.parser;

/**
 * SKELETON (to be completed).
 */
public class PIntensionConstraint extends PConstraint {
}
