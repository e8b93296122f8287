package ru.melrarix.techquiz;

import android.text.TextUtils;
import android.view.View;

import ru.melrarix.engine.GameState;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.ItemCell;

final class QuizButtonListener implements View.OnClickListener
{
	final QuizGridFragment quiz;
	
	QuizButtonListener(QuizGridFragment quiz)
	{
		this.quiz = quiz;
	}
	
	// Реакция на нажатие кнопок
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			// Проверка ответа
			case R.id.checkButton:
				// Child i lines up with answerLetters[i]. The first empty label ends the check
				// with no sound and no save. The letters are then joined into one word, spaces
				// included.
				for (int i = 0; i < quiz.answerRow.getChildCount(); i++)
				{
					quiz.cell = (ItemCell) quiz.answerRow.getChildAt(i);
					quiz.answerLetters[i] = quiz.cell.getLabelText();
					
					// Если не все буквы выложены - не проверять
					if (quiz.answerLetters[i].equals("")) return;
				}
				
				// Если выложенное слово передано правильно
				if (Game.gameState.currentMember.item.answer.equals(
					TextUtils.join("", quiz.answerLetters)))
				{
					Game.sounds.playSound("correct");
					
                    // The bonus hint needs tried still set and info equal to 0. A wrong check
                    // clears tried.
                    if (Game.gameState.currentMember.tried
                        && (Game.gameState.currentMember.info == 0))
                    	HintManager.getInstance().grantHints("Perfect", 1);
                    
                    quiz.solvedListener.onQuizSolved(); 
					quiz.answerRow.setBackgroundColor(quiz.getResources().getColor(R.color.green));
				}
				else
				{
					Game.sounds.playSound("wrong");
					Game.gameState.currentMember.tried = false;
					quiz.answerRow.setBackgroundColor(quiz.getResources().getColor(R.color.red));
				}
				
				// Saved after either verdict, but not after an incomplete row.
				GameState.saveState();
				break;
				
			// Выход из уровня
			case R.id.exitButton:
				Game.sounds.playSound("click");
				// Sends the same value that GroupClickListener sends.
				quiz.host.onValueChanged(4);
		}
	}
}
