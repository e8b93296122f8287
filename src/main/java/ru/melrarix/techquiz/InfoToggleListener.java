package ru.melrarix.techquiz;

/**
 * Main implements it; InfoClickListener calls it after updating the button icon.
 */
public interface InfoToggleListener {
	
	/* Интерфейс, определяющий переключение полноэкранного изображения с окном информации
	 */
	public void onInfoToggled();
}
