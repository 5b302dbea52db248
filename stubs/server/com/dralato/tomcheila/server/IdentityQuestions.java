// The server stand-in's identity questions: the question set an identity service would ask is
// stubs/server/data/kba_questions.json, and UploadKBA takes each question's first answer as the
// right one. The user is verified when the Doc names the set's document and question set and its
// answers answer every question of the set rightly.
package com.dralato.tomcheila.server;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class IdentityQuestions {

    static final String UNREADABLE = "The answers could not be read.";

    /** The question set as data/kba_questions.json gives it, in the names the app reads. */
    static class Document {
        List<VirtualDoc> virtual_docs;
    }

    static class VirtualDoc {
        String id;
        Map<String, QuestionSet> meta;
    }

    static class QuestionSet {
        String id;
        List<Question> questions;
    }

    static class Question {
        int id;
        List<Answer> answers;
    }

    static class Answer {
        int id;
    }

    private final StandInServer server;
    private VirtualDoc set;
    private List<Question> questions;

    IdentityQuestions(StandInServer server) {
        this.server = server;
    }

    void register() {
        Document document = server.data("kba_questions.json", Document.class);
        set = document.virtual_docs.get(0);
        questions = set.meta.get("question_set").questions;
        server.userRoute("/api/User/UploadKBA", this::upload);
    }

    /**
     * Reads the Doc's documents[0].id (the set's document), its virtual_docs[0].id (the question
     * set) and its meta.question_set.answers.
     */
    @SuppressWarnings("unchecked")
    private Object upload(StandInServer.Request request) {
        Map<Integer, Integer> given = new HashMap<>();
        boolean verified;
        try {
            Map<String, Object> doc = server.gson.fromJson(request.get("Doc"), new TypeToken<Map<String, Object>>() { }.getType());
            Map<String, Object> document = ((List<Map<String, Object>>) doc.get("documents")).get(0);
            Map<String, Object> virtualDoc = ((List<Map<String, Object>>) document.get("virtual_docs")).get(0);
            verified = set.id.equals(document.get("id")) && set.meta.get("question_set").id.equals(virtualDoc.get("id"));
            Map<String, Object> questionSet = (Map<String, Object>) ((Map<String, Object>) virtualDoc.get("meta")).get("question_set");
            for (Map<String, Object> answer : (List<Map<String, Object>>) questionSet.get("answers")) {
                if (answer != null) {
                    given.put(((Number) answer.get("question_id")).intValue(), ((Number) answer.get("answer_id")).intValue());
                }
            }
        } catch (RuntimeException e) {
            Map<String, Object> reply = StandInServer.fail(UNREADABLE);
            reply.put("IsSynapseVerified", false);
            return reply;
        }
        for (Question question : questions) {
            verified &= given.containsKey(question.id) && given.get(question.id) == question.answers.get(0).id;
        }
        if (verified) {
            request.user.synapseVerified = true;
        }
        Map<String, Object> reply = StandInServer.ok(null);
        reply.put("IsSynapseVerified", verified);
        return reply;
    }
}
