package ru.melrarix.techquiz;

/**
 * Called on a correct check, before the answer row turns green.
 */
public interface QuizSolvedListener
{
    /** Обработчик кнопки отправки результата */
    public void onQuizSolved();
}
