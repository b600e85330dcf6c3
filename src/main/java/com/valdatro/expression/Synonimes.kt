/*
 * A JeuQuestions game whose questions come from the synonymes array.
 */
package com.valdatro.expression

/**
 * A word: pick its synonym.
 */
class Synonimes : JeuQuestions() {
    override val questions = R.array.synonymes
}
