/*
 * A JeuQuestions game whose questions come from the anagrammes array.
 */
package com.valdatro.expression

/**
 * A word's letters, shuffled: pick the word.
 */
class motCroises : JeuQuestions() {
    override val questions = R.array.anagrammes
}
