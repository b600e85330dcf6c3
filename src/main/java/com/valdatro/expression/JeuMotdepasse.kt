/*
 * A JeuQuestions game that only names its question array.
 */
package com.valdatro.expression

/**
 * Three clue words: pick the word that they lead to.
 */
class JeuMotdepasse : JeuQuestions() {
    override val questions = R.array.motdepasse
}
