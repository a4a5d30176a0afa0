/*
 * Room entity holding a topic id and name, set only through its constructor.
 */
package unnamed

import androidx.room.Entity

@Entity
class TopicEntity(topicId: String, topicName: String) {
    var topicId: String = topicId
        private set
    var topicName: String = topicName
        private set
}
