-- People to pray for
CREATE TABLE misheberach (_id INTEGER PRIMARY KEY AUTOINCREMENT, firstName TEXT, motherName TEXT, gender TEXT, dateModified TEXT, isDeleted INTEGER DEFAULT 0, isPublic INTEGER DEFAULT 1, dateLastSynced TEXT, GUID TEXT, syncStatus INTEGER DEFAULT 0);
