// Stand-in for the update SDK's query result (com.yy.update): the newer version's note.
package com.yy.update.listener.result;

public final class UpdateQueryResult {
    private final String updateNote;

    public UpdateQueryResult(String updateNote) {
        this.updateNote = updateNote;
    }

    public String getUpdateNote() {
        return updateNote;
    }
}
