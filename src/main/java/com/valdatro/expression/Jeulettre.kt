/*
 * A JeuQuestions game whose questions come from the lettres array.
 */
package com.valdatro.expression

/**
 * A word with one letter hidden: pick the letter.
 */
class Jeulettre : JeuQuestions() {
    override val questions = R.array.lettres
}
