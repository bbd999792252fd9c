// Data of the content server stand-in (ContentServer.kt): the JSON it serves, shaped by the app's
// @Serializable models. "{base}" becomes the server's base URL (articles and recipes carry
// absolute image URLs; playlist paths are relative, the app joins them to the base URL).
package com.velmevik.contentserver

object ContentData {
    val articles = """
        {"articles":[
          {"name":"Blood pressure basics","thumbnails":{"link":"{base}img/article1.png"},
           "text":"Blood pressure is the force of blood pushing against the walls of your arteries.","time_to_read":3},
          {"name":"Sleep and your heart","thumbnails":{"link":"{base}img/article2.png"},
           "text":"Seven to nine hours of sleep a night helps keep the heart healthy.","time_to_read":5},
          {"name":"Walking every day","thumbnails":{"link":"{base}img/article3.png"},
           "text":"A brisk thirty-minute walk lowers resting heart rate over time.","time_to_read":4}
        ]}
    """.trimIndent()

    val recipes = """
        {"recipes":[
          {"id":1,"image":"{base}img/recipe1.png","title":"Oat porridge with berries","description":"A warm breakfast.",
           "serves":2,"meal_type":"breakfast","time_to_make":"10",
           "steps":["1. Boil the milk.","2. Stir in the oats and cook for five minutes.","3. Top with berries."],
           "ingredients":[{"ingredient":"oats","amount":"80 g"},{"ingredient":"milk","amount":"300 ml"},{"ingredient":"berries"}],
           "nutrition_facts":[{"original_name":"calories","nutrition":"Calories","value":"320"},
             {"original_name":"total fat","nutrition":"Total Fat","value":"9 g"},
             {"original_name":"protein","nutrition":"Protein","value":"12 g"},
             {"original_name":"total carbohydrate","nutrition":"Total Carbohydrate","value":"48 g"}]},
          {"id":2,"image":"{base}img/recipe2.png","title":"Lentil soup","description":"A light lunch.",
           "serves":4,"meal_type":"lunch","time_to_make":"35",
           "steps":["1. Fry the onion.","2. Add lentils and water, simmer for thirty minutes."],
           "ingredients":[{"ingredient":"red lentils","amount":"200 g"},{"ingredient":"onion","amount":"1"}],
           "nutrition_facts":[{"original_name":"calories","nutrition":"Calories","value":"250"},
             {"original_name":"protein","nutrition":"Protein","value":"15 g"}]}
        ]}
    """.trimIndent()

    val playlists = """
        {"nature":[
          {"id":1,"name":"rain","mp3":"media/rain.wav","images":{"153x143":"img/rain_s.png","2048x2732":"img/rain_l.png"}},
          {"id":2,"name":"forest","mp3":"media/forest.wav","images":{"153x143":"img/forest_s.png","2048x2732":"img/forest_l.png"}},
          {"id":3,"name":"sea","mp3":"media/sea.wav","images":{"153x143":"img/sea_s.png","2048x2732":"img/sea_l.png"}}
        ]}
    """.trimIndent()
}
