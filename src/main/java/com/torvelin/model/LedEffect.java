/*
 * LED animation effects; Init is declared first, so its ordinal() is 0.
 */
package com.torvelin.model;

public enum LedEffect {
	Init,
	JumpAndLoop,
	JumpNotLoop,
	GradientAndLoop,
	GradientNotLoop
}
