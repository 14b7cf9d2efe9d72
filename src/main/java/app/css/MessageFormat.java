/*
 * Character list whose constructor preloads the twenty SVG path command letters, upper and lower
 * case, in the order of the keyword table (M, Z, L, H, V, C, S, Q, T, A).
 */
package app.css;

import app.collections2.ResizableList;

final class MessageFormat extends ResizableList<Character>
{
	MessageFormat() {
		addRange(new Character[] {
						'M', 'm',
						'Z', 'z',
						'L', 'l',
						'H', 'h',
						'V', 'v',
						'C', 'c',
						'S', 's',
						'Q', 'q',
						'T', 't',
						'A', 'a' });
	}
}
