/*
 * Converts a Value result into an ExecutionContext through its single method.
 */
package unnamed;

interface Converter2 {
	ExecutionContext convert (Value result);
}
