/**
 * Holds the program's on-screen text as constant string tables. Each public static final array has
 * exactly four entries, and the same subscript picks the matching text across all of them; nothing
 * in this class chooses that subscript. Every table except texto_idioma repeats one Russian string
 * in all four slots. The arrays fall into groups by prefix: titulo_ for screen headings, texto_
 * for labels, help, errors and prompts, command_ for command labels, and nombre_ for instrument
 * names.
 */
public class Idioma{public static final String[] titulo_instrumento = { "Список инструментов",
	"Список инструментов",
	"Список инструментов",
	"Список инструментов",
	};
/**
 * Heading for the track list. Like the instrument list heading above, its four slots match, so any
 * valid index gives "Список треков"; indexes 0 to 3 are valid and 4 throws
 * ArrayIndexOutOfBoundsException.
 */
public static final String[] titulo_tracks = { "Список треков",
	"Список треков",
	"Список треков",
	"Список треков",
	};
public static final String[] titulo_ayuda = { "Помощь",
	"Помощь",
	"Помощь",
	"Помощь",
	};
public static final String[] titulo_ajustes = { "Установка",
	"Установка",
	"Установка",
	"Установка",
	};
/**
 * Heading "Ошибка" ("Error"); the texto_error_ tables further down hold the message texts.
 */
public static final String[] titulo_error = { "Ошибка",
	"Ошибка",
	"Ошибка",
	"Ошибка",
	};
/**
 * Placeholder "Без названия" ("Untitled"). The comma after the last entry is allowed in a Java
 * array initializer and does not add a fifth element, so the length stays 4.
 */
public static final String[] texto_sin_titulo = { "Без названия",
	"Без названия",
	"Без названия",
	"Без названия",
	};
public static final String[] texto_notas = { "для заметки",
	"для заметки",
	"для заметки",
	"для заметки",
	};
/**
 * Label "Пусто" ("Empty").
 */
public static final String[] texto_vacio = { "Пусто",
	"Пусто",
	"Пусто",
	"Пусто",
	};
public static final String[] texto_titulo = { "Новое название",
	"Новое название",
	"Новое название",
	"Новое название",
	};
/**
 * Main help body, one long string repeated four times. It ends in two line breaks, so any text
 * placed right after it starts after a blank line. An edit must be copied into all four entries,
 * or the slots will show different text.
 */
public static final String[] texto_ayuda = { "TM ФОРТЕПИАНО — простое и интересное приложение. В любое время и месте, есть хорошая возможность играть, сочинять и записать свою собственную музыку.\n\nРусская локализация: Sample Translators\nE-mail: translators@mail.example\nСайт: translators.example\n\n",
	"TM ФОРТЕПИАНО — простое и интересное приложение. В любое время и месте, есть хорошая возможность играть, сочинять и записать свою собственную музыку.\n\nРусская локализация: Sample Translators\nE-mail: translators@mail.example\nСайт: translators.example\n\n",
	"TM ФОРТЕПИАНО — простое и интересное приложение. В любое время и месте, есть хорошая возможность играть, сочинять и записать свою собственную музыку.\n\nРусская локализация: Sample Translators\nE-mail: translators@mail.example\nСайт: translators.example\n\n",
	"TM ФОРТЕПИАНО — простое и интересное приложение. В любое время и месте, есть хорошая возможность играть, сочинять и записать свою собственную музыку.\n\nРусская локализация: Sample Translators\nE-mail: translators@mail.example\nСайт: translators.example\n\n",
	};
/**
 * Help note on multitouch support and on the number of instruments the app can play. It opens with
 * a line break after its heading word and ends with two line breaks, like the help text above.
 */
public static final String[] texto_ayuda_nota = { "Важно напомнить:\n\nФункция мультитач требует последнее обновление Symbian Anna, только это может добавить двойное касание.\n\nКороче говоря, приложение может проигрывать по крайней мере 10 инструментов, ожидайте обновление прошивки Symbian Belle в ближайшие пять месяцев.\n\n",
	"Важно напомнить:\n\nФункция мультитач требует последнее обновление Symbian Anna, только это может добавить двойное касание.\n\nКороче говоря, приложение может проигрывать по крайней мере 10 инструментов, ожидайте обновление прошивки Symbian Belle в ближайшие пять месяцев.\n\n",
	"Важно напомнить:\n\nФункция мультитач требует последнее обновление Symbian Anna, только это может добавить двойное касание.\n\nКороче говоря, приложение может проигрывать по крайней мере 10 инструментов, ожидайте обновление прошивки Symbian Belle в ближайшие пять месяцев.\n\n",
	"Важно напомнить:\n\nФункция мультитач требует последнее обновление Symbian Anna, только это может добавить двойное касание.\n\nКороче говоря, приложение может проигрывать по крайней мере 10 инструментов, ожидайте обновление прошивки Symbian Belle в ближайшие пять месяцев.\n\n",
	};
/**
 * Support paragraph. It begins with a line break as well as ending with two, so it stands apart
 * from whatever text comes before it.
 */
public static final String[] texto_ayuda_soporte = { "\nПри любой проблеме, вопросе, комментарии или предложении, пожалуйста, пишите на:\nsupport@mail.example\n\n",
	"\nПри любой проблеме, вопросе, комментарии или предложении, пожалуйста, пишите на:\nsupport@mail.example\n\n",
	"\nПри любой проблеме, вопросе, комментарии или предложении, пожалуйста, пишите на:\nsupport@mail.example\n\n",
	"\nПри любой проблеме, вопросе, комментарии или предложении, пожалуйста, пишите на:\nsupport@mail.example\n\n",
	};
/**
 * The only table whose slots differ: index 0 or 3 gives "Idioma", index 1 or 2 gives "Язык". Any
 * caller that uses one index for all tables gets Russian everywhere else, even at index 0 or 3.
 */
public static final String[] texto_idioma = { "Idioma",
	"Язык",
	"Язык",
	"Idioma",
	};
public static final String[] texto_volumen = { "Громкость",
	"Громкость",
	"Громкость",
	"Громкость",
	};
public static final String[] texto_instrumento = { "Инструмент",
	"Инструмент",
	"Инструмент",
	"Инструмент",
	};
/**
 * Label "Чувствительность клавиатуры" ("Keyboard sensitivity").
 */
public static final String[] texto_teclado = { "Чувствительность клавиатуры",
	"Чувствительность клавиатуры",
	"Чувствительность клавиатуры",
	"Чувствительность клавиатуры",
	};
/**
 * Label for proximity detection switched on; texto_proximidad_deshabilitada below holds the label
 * for the off state.
 */
public static final String[] texto_proximidad_habilitada = { "Близость обнаружения",
	"Близость обнаружения",
	"Близость обнаружения",
	"Близость обнаружения",
	};
public static final String[] texto_proximidad_deshabilitada = { "Нет близости обнаружения",
	"Нет близости обнаружения",
	"Нет близости обнаружения",
	"Нет близости обнаружения",
	};
/**
 * Label "Заблокировано" ("Locked"), paired with texto_desbloqueado ("Not locked") for the opposite
 * state.
 */
public static final String[] texto_bloqueado = { "Заблокировано",
	"Заблокировано",
	"Заблокировано",
	"Заблокировано",
	};
public static final String[] texto_desbloqueado = { "Не заблокировано",
	"Не заблокировано",
	"Не заблокировано",
	"Не заблокировано",
	};
/**
 * First of three key-size labels: large, then medium and small below.
 */
public static final String[] texto_teclas_grandes = { "Большие кнопки",
	"Большие кнопки",
	"Большие кнопки",
	"Большие кнопки",
	};
public static final String[] texto_teclas_medianas = { "Средние кнопки",
	"Средние кнопки",
	"Средние кнопки",
	"Средние кнопки",
	};
public static final String[] texto_teclas_pequenas = { "Маленькие кнопки",
	"Маленькие кнопки",
	"Маленькие кнопки",
	"Маленькие кнопки",
	};
/**
 * Label for the single-row keyboard; texto_teclado_doble holds the two-row label.
 */
public static final String[] texto_teclado_simple = { "Однорядная клавиатура",
	"Однорядная клавиатура",
	"Однорядная клавиатура",
	"Однорядная клавиатура",
	};
public static final String[] texto_teclado_doble = { "Двухрядная клавиатура",
	"Двухрядная клавиатура",
	"Двухрядная клавиатура",
	"Двухрядная клавиатура",
	};
/**
 * Heading for the playback mode setting. The four tables after it give the choices: "Обычный"
 * (normal), "Только звук" (sound only), "Не повторять" (no repeat) and "Повторять" (repeat).
 */
public static final String[] texto_modo_reproduccion = { "Режим воспроизведения",
	"Режим воспроизведения",
	"Режим воспроизведения",
	"Режим воспроизведения",
	};
public static final String[] texto_modo_normal = { "Обычный",
	"Обычный",
	"Обычный",
	"Обычный",
	};
public static final String[] texto_modo_sonido = { "Только звук",
	"Только звук",
	"Только звук",
	"Только звук",
	};
public static final String[] texto_modo_no_repeticion = { "Не повторять",
	"Не повторять",
	"Не повторять",
	"Не повторять",
	};
public static final String[] texto_modo_repeticion = { "Повторять",
	"Повторять",
	"Повторять",
	"Повторять",
	};
/**
 * Label "Скорость" ("Speed").
 */
public static final String[] texto_velocidad = { "Скорость",
	"Скорость",
	"Скорость",
	"Скорость",
	};
/**
 * Heading "Управление:" ("Controls:"). The trailing colon is part of the string, so the help lines
 * that follow it need no separator of their own.
 */
public static final String[] texto_ayuda_controles = { "Управление:",
	"Управление:",
	"Управление:",
	"Управление:",
	};
public static final String[] texto_ayuda_volumen = { "Задать громкость звука",
	"Задать громкость звука",
	"Задать громкость звука",
	"Задать громкость звука",
	};
public static final String[] texto_ayuda_instrumento = { "Выбор инструмента: фортепиано, орган, флейта, скрипка...",
	"Выбор инструмента: фортепиано, орган, флейта, скрипка...",
	"Выбор инструмента: фортепиано, орган, флейта, скрипка...",
	"Выбор инструмента: фортепиано, орган, флейта, скрипка...",
	};
/**
 * Help line for changing key size.
 */
public static final String[] texto_ayuda_zoom = { "Смена размера клавиш, двойные, средние и узкие.",
	"Смена размера клавиш, двойные, средние и узкие.",
	"Смена размера клавиш, двойные, средние и узкие.",
	"Смена размера клавиш, двойные, средние и узкие.",
	};
public static final String[] texto_ayuda_bloqueo = { "Блокировка/разблокировка клавиатуры.",
	"Блокировка/разблокировка клавиатуры.",
	"Блокировка/разблокировка клавиатуры.",
	"Блокировка/разблокировка клавиатуры.",
	};
public static final String[] texto_ayuda_doble_teclado = { "Смена однорядной и двухрядной клавиатуры.",
	"Смена однорядной и двухрядной клавиатуры.",
	"Смена однорядной и двухрядной клавиатуры.",
	"Смена однорядной и двухрядной клавиатуры.",
	};
/**
 * Help line naming the track actions: select, record, play, stop.
 */
public static final String[] texto_ayuda_records = { "Выбор трека, запись, воспроизведение, остановка.",
	"Выбор трека, запись, воспроизведение, остановка.",
	"Выбор трека, запись, воспроизведение, остановка.",
	"Выбор трека, запись, воспроизведение, остановка.",
	};
public static final String[] texto_ayuda_ajustes = { "Настройки / Помощь: язык, громкость, инструмент, клавиатура, режим игры...",
	"Настройки / Помощь: язык, громкость, инструмент, клавиатура, режим игры...",
	"Настройки / Помощь: язык, громкость, инструмент, клавиатура, режим игры...",
	"Настройки / Помощь: язык, громкость, инструмент, клавиатура, режим игры...",
	};
/**
 * Help line for the command that exits the application.
 */
public static final String[] texto_ayuda_salir = { "Выxод из приложения.",
	"Выxод из приложения.",
	"Выxод из приложения.",
	"Выxод из приложения.",
	};
/**
 * Error text "Устройство не сенсорное." ("The device is not touch-enabled.").
 */
public static final String[] texto_error_tactil = { "Устройство не сенсорное.",
	"Устройство не сенсорное.",
	"Устройство не сенсорное.",
	"Устройство не сенсорное.",
	};
public static final String[] texto_error_imagenes = { "Произошла ошибка при загрузке изображения.",
	"Произошла ошибка при загрузке изображения.",
	"Произошла ошибка при загрузке изображения.",
	"Произошла ошибка при загрузке изображения.",
	};
/**
 * Error text reporting a failure while the sound manager is being created.
 */
public static final String[] texto_error_midi = { "Произошла ошибка при создании менеджером звука.",
	"Произошла ошибка при создании менеджером звука.",
	"Произошла ошибка при создании менеджером звука.",
	"Произошла ошибка при создании менеджером звука.",
	};
/**
 * Text "Это приложение является закрытым." stating that the application is closed.
 */
public static final String[] texto_error_cerrar = { "Это приложение является закрытым.",
	"Это приложение является закрытым.",
	"Это приложение является закрытым.",
	"Это приложение является закрытым.",
	};
/**
 * Prompt asking whether to save track changes before exit. command_si and command_no below hold
 * the labels "Да" and "Нет" ("Yes" and "No").
 */
public static final String[] texto_alerta_guardar_tracks = { "Перед выходом, сохранить изменения трека?",
	"Перед выходом, сохранить изменения трека?",
	"Перед выходом, сохранить изменения трека?",
	"Перед выходом, сохранить изменения трека?",
	};
public static final String[] texto_alerta_salir = { "Вы уверены, что хотите выйти из приложения?",
	"Вы уверены, что хотите выйти из приложения?",
	"Вы уверены, что хотите выйти из приложения?",
	"Вы уверены, что хотите выйти из приложения?",
	};
/**
 * Despite the name, the text is "Обратно" ("Back"), close in meaning to command_volver's "Назад".
 */
public static final String[] command_aceptar = { "Обратно",
	"Обратно",
	"Обратно",
	"Обратно",
	};
/**
 * Label "Отмена" ("Cancel").
 */
public static final String[] command_cancelar = { "Отмена",
	"Отмена",
	"Отмена",
	"Отмена",
	};
public static final String[] command_volver = { "Назад",
	"Назад",
	"Назад",
	"Назад",
	};
public static final String[] command_seleccionar = { "Выбрать",
	"Выбрать",
	"Выбрать",
	"Выбрать",
	};
public static final String[] command_renombrar = { "Переименовать",
	"Переименовать",
	"Переименовать",
	"Переименовать",
	};
/**
 * Label "Восстановить трек" ("Restore track").
 */
public static final String[] command_restaurar = { "Восстановить трек",
	"Восстановить трек",
	"Восстановить трек",
	"Восстановить трек",
	};
/**
 * Label "Очистить" ("Clear").
 */
public static final String[] command_borrar = { "Очистить",
	"Очистить",
	"Очистить",
	"Очистить",
	};
public static final String[] command_si = { "Да",
	"Да",
	"Да",
	"Да",
	};
public static final String[] command_no = { "Нет",
	"Нет",
	"Нет",
	"Нет",
	};
/**
 * Same text as titulo_ayuda, but a separate array, so changing one does not change the other.
 */
public static final String[] command_ayuda = { "Помощь",
	"Помощь",
	"Помощь",
	"Помощь",
	};
/**
 * First of twenty-two instrument name tables, nombre_piano through nombre_percusion, each with
 * four equal entries.
 */
public static final String[] nombre_piano = { "Фортепиано",
	"Фортепиано",
	"Фортепиано",
	"Фортепиано",
	};
/**
 * Despite the name, the text is "Электро орган" ("Electric organ").
 */
public static final String[] nombre_piano_electrico = { "Электро орган",
	"Электро орган",
	"Электро орган",
	"Электро орган",
	};
public static final String[] nombre_organo = { "Орган",
	"Орган",
	"Орган",
	"Орган",
	};
/**
 * "Большой орган" ("Large organ"), shown apart from the plain organ in nombre_organo.
 */
public static final String[] nombre_organo2 = { "Большой орган",
	"Большой орган",
	"Большой орган",
	"Большой орган",
	};
public static final String[] nombre_violin = { "Скрипка",
	"Скрипка",
	"Скрипка",
	"Скрипка",
	};
public static final String[] nombre_flauta = { "Флейта",
	"Флейта",
	"Флейта",
	"Флейта",
	};
public static final String[] nombre_ocarina = { "Окарина",
	"Окарина",
	"Окарина",
	"Окарина",
	};
/**
 * "Губная гармошка" ("Harmonica").
 */
public static final String[] nombre_armonica = { "Губная гармошка",
	"Губная гармошка",
	"Губная гармошка",
	"Губная гармошка",
	};
public static final String[] nombre_trompeta = { "Труба",
	"Труба",
	"Труба",
	"Труба",
	};
public static final String[] nombre_saxo = { "Саксофон",
	"Саксофон",
	"Саксофон",
	"Саксофон",
	};
public static final String[] nombre_trombon = { "Тромбон",
	"Тромбон",
	"Тромбон",
	"Тромбон",
	};
public static final String[] nombre_guitarra = { "Гитара",
	"Гитара",
	"Гитара",
	"Гитара",
	};
public static final String[] nombre_guitarra_electrica = { "Электрогитара",
	"Электрогитара",
	"Электрогитара",
	"Электрогитара",
	};
/**
 * Differs from nombre_guitarra_electrica only by the trailing " 2", which keeps the two entries
 * apart in a list.
 */
public static final String[] nombre_guitarra_electrica2 = { "Электрогитара 2",
	"Электрогитара 2",
	"Электрогитара 2",
	"Электрогитара 2",
	};
public static final String[] nombre_bajo_electrico = { "Бас-гитара",
	"Бас-гитара",
	"Бас-гитара",
	"Бас-гитара",
	};
public static final String[] nombre_arpa = { "Арфа",
	"Арфа",
	"Арфа",
	"Арфа",
	};
public static final String[] nombre_xilofono = { "Ксилофон",
	"Ксилофон",
	"Ксилофон",
	"Ксилофон",
	};
/**
 * "Клавикорды" ("Clavichords").
 */
public static final String[] nombre_clavicordio = { "Клавикорды",
	"Клавикорды",
	"Клавикорды",
	"Клавикорды",
	};
public static final String[] nombre_campanas = { "Колокола",
	"Колокола",
	"Колокола",
	"Колокола",
	};
/**
 * The text reads "Музыкальная арфа" ("Musical harp"), not a word for crystals.
 */
public static final String[] nombre_cristales = { "Музыкальная арфа",
	"Музыкальная арфа",
	"Музыкальная арфа",
	"Музыкальная арфа",
	};
/**
 * The text reads "Маленькие птички" ("Little birds").
 */
public static final String[] nombre_trinos = { "Маленькие птички",
	"Маленькие птички",
	"Маленькие птички",
	"Маленькие птички",
	};
/**
 * Last instrument name, "Перкуссия" ("Percussion"), and the last table in the class.
 */
public static final String[] nombre_percusion = { "Перкуссия",
	"Перкуссия",
	"Перкуссия",
	"Перкуссия",
	};
}
