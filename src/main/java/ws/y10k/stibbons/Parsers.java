/*
 * Choices of command-line parser for Stibbons: GNU or POSIX option ordering.
 */
package ws.y10k.stibbons;

public enum Parsers {
	GNU,
	POSIX;
}
