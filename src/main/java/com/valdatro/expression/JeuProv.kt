/*
 * A JeuQuestions game whose questions come from proverbes_jeu.
 */
package com.valdatro.expression

/**
 * The start of a French proverb: pick its end.
 */
class JeuProv : JeuQuestions() {
    override val questions = R.array.proverbes_jeu
}
