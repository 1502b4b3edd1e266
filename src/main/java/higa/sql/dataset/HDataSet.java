/*
 * Keeps a JDBC query's rows in memory as an editable cursor and writes client edits back as
 * generated INSERT, UPDATE and DELETE statements. Rows are fetched lazily in batches into a row
 * vector, with a current row index. Each edit is held in one pending log entry, which is turned
 * into SQL when it is posted: on navigation, on editing another row, or on commit. Posted entries
 * go onto a stack so that rollback can undo the client rows. As a detail of a master data set, it
 * re-queries with the master's key values whenever the master row changes, and caches one copy per
 * master rowid. Public methods do the work in synchronized underscore helpers and then fire
 * events; double-underscore helpers only move rows and the current index.
 */
package higa.sql.dataset;

import higa.util.EventMulticaster;
import higa.util.Formatter;
import higa.util.JDBCUtil;
import higa.util.StringUtil;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.Format;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Also acts as a listener in two directions: it receives commit and rollback from its HDatabase,
 * and it receives master row changes from the master data set.
 */
public class HDataSet implements IDataSet,
                                 TransactionListener,
                                 MasterDataChangeListener,
                                 Serializable,
                                 Cloneable{

    //プロパティ
    private HDatabase database;
    /**
     * Base SELECT text; in master-detail mode the key conditions are appended to it with WHERE or
     * AND for each master row.
     */
    private String query;//SELECT文
    /**
     * When non-empty, replaces the table name found from metadata in all generated DML.
     */
    private String updateTableName; //INSERT、UPDATE、DELETE用
    private IDataSet masterDataSet;
    /**
     * The setter stores an upper-cased copy, or null for null or empty input; the rollback branch
     * tests for null.
     */
    private String[] masterColumnNames = new String[0];
    private String[] detailColumnNames = new String[0];
    /**
     * Rows read per fetch call; fetchAll raises it to 10000 temporarily and restores it
     * afterwards.
     */
    private int fetchSize = 20;
    /**
     * When true, every value is sent as a ? bind parameter. When false, values of string-typed
     * columns are written into the SQL text as quoted literals with single quotes doubled, and
     * they are skipped when parameters are bound.
     */
    private boolean stringPrepare = true;
    /**
     * Holds ReadWriteRow objects: the fetched rows plus rows inserted on the client.
     */
    private Vector rows = new Vector();
    /**
     * Is -1 when there are no rows or after close.
     */
    private int currentRowIndex = -1;

    //ログ関係
    private transient LogEntry logEntry;//編集中のログ
    private transient Stack log = new Stack();//post済みのログ

    //リレーション関係
    private Hashtable parameters = new Hashtable();//バインド変数（インデックスと値）
    /**
     * Key values of the current master row, in the same order as detailColumnNames; reset to empty
     * when any master key is null.
     */
    private transient Object[] masterValues = new Object[0];
    private transient int[] masterTypes = new int[0];
    /**
     * Master rowid of the rows currently held; the current contents are cached under it before the
     * next master change.
     */
    private transient int oldMasterRowid = -1;//前回のマスタのROWID　キャッシュ用のキー
    private transient Hashtable cashe = new Hashtable();//マスタデータ変更キャッシュ用
    private transient boolean detailCashe = true;//ディテールをキャッシュするか

    //その他マネージャ
    private ColumnManager columnManager;
    private String catalogName;
    private String schemaName;
    private String tableName;
    /**
     * Chosen in setupMetaData: primary key columns, else the NOT NULL columns, else all columns.
     */
    private String[] whereColumns = new String[0];//更新・削除時のWHERE句の列

    //イベント関係
    private EventMulticaster dataChangeCaster = new EventMulticaster();
    private EventMulticaster navigationCaster = new EventMulticaster();
    private EventMulticaster masterDataChangeCaster = new EventMulticaster();
    private EventMulticaster statusCaster = new EventMulticaster();

    //select用
    private transient PreparedStatement selectStatement;
    private transient boolean traceSQL = false;
    private transient ResultSet resultSet;
    /**
     * True while the result set may still hold unread rows; isLast and the fetch methods depend on
     * it.
     */
    private transient boolean fetchNeed = true;
    private boolean metaDataNeed = true;



    //コンストラクタ////////////////////////////////////////////////////////////////

    public HDataSet(){
    }

    //他のHDataSetからコピーする
    public HDataSet(HDataSet ds){
        // Copies only rows, the current index, the column manager and the master key values. The
        // database, query and listeners keep their defaults. The cloned vector holds the same row
        // objects as the source.
        setDataSet(ds);
    }




    //プロパティ////////////////////////////////////////////////////////////////

    public Object clone(){
        // Produces a partial copy through the copy constructor rather than Object.clone.
        return new HDataSet(this);
    }

    //データベース接続
    public synchronized void setDatabase(HDatabase database) throws SQLException{
        // Moves the transaction-listener registration to the new database, then discards the rows
        // and any unposted or uncommitted log without sending SQL.
        if(this.database != null)
            this.database.removeTransactionListener(this);
        this.database = database;
        if(database != null)
            database.addTransactionListener(this);
        _close();
    }
    public HDatabase getDatabase(){
        return database;
    }

    //SELECT文
    public synchronized void setQuery(String query) throws SQLException{
        // Discards the current rows and the edit log without posting them.
        this.query = query;
        _close();
    }
    public String getQuery(){
        return query;
    }

    //更新テーブル
    public void setUpdateTableName(String updateTableName){
        this.updateTableName = updateTableName;
    }
    public String getUpdateTableName(){
        return updateTableName;
    }

    //ヘッダのDataSetをセットする
    public synchronized void setMasterDataSet(IDataSet ds){
        if(masterDataSet != null)
            masterDataSet.removeMasterDataChangeListener(this);
        masterDataSet = ds;
        if(masterDataSet != null)
            masterDataSet.addMasterDataChangeListener(this);
    }
    public IDataSet getMasterDataSet(){
        return masterDataSet;
    }

    //ヘッダのカラムをセットする　from ヘッダ
    public synchronized void setMasterColumnNames(String[] columnNames){
        // An upper-cased copy is stored, so later lookups see the names in upper case.
        if( null != columnNames && 0 != columnNames.length )
             masterColumnNames = StringUtil.toUpperStringArray(columnNames);
        else masterColumnNames = null;
    }
    public String[] getMasterColumnNames(){
        return masterColumnNames;
    }

    //ディテールのカラムをセットする　to このDataSet
    public synchronized void setDetailColumnNames(String[] columnNames){
        if( null != columnNames && 0 != columnNames.length )
             detailColumnNames = StringUtil.toUpperStringArray(columnNames);
        else detailColumnNames = null;
    }
    public String[] getDetailColumnNames(){
        return detailColumnNames;
    }

    //フェッチサイズ
    public synchronized void setFetchSize(int fetchSize){
        this.fetchSize = fetchSize;
    }
    public int getFetchSize(){
        return fetchSize;
    }

    //文字列ステーメントモード
    public synchronized void setStringPrepare(boolean stringPrepare){
        this.stringPrepare = stringPrepare;
    }
    public boolean isStringPrepare(){
        return stringPrepare;
    }

    //SQLトレース
    public synchronized void setTraceSQL(boolean traceSQL){
        this.traceSQL = traceSQL;
    }
    public boolean isTraceSQL(){
        return traceSQL;
    }



    //制御系メソッド////////////////////////////////////////////////////////////////

    //オープン
    public synchronized void open() throws SQLException{
        // Does nothing unless both a database and a query are set.
        if(null == database || null == query)return;

        // Commits pending edits of the previous result before it is discarded.
        close();
        if(traceSQL)System.out.println(query);
        // The order matters: the statement must exist before executeQuery binds parameters, and
        // setupMetaData reads the result set that executeQuery opens. first() then loads the first
        // batch and fires events.
        selectStatement = database.prepareStatement(query);
        executeQuery();
        setupMetaData();

        first();
    }

    //オープンされているか調べる。
    public boolean isOpen(){
        return resultSet != null;
    }

    //クローズ（コミット含む）
    public synchronized void close() throws SQLException{
        // Unlike setQuery and setDatabase, this path posts and commits before discarding.
        commit();
        _close();
    }

    //----------------------
    //クローズ
    protected synchronized void _close() throws SQLException{
        // Only client state is dropped here; nothing is sent to the database.
        log = new Stack();
        logEntry = null;

        __close();
    }

    //----------------------
    //クローズ内部メソッド
    protected synchronized void __close() throws SQLException{
        //クローズ
        if(resultSet != null){
            resultSet.close();
            resultSet = null;
        }
        // With fetchNeed false, fetch does nothing until executeQuery runs again; metaDataNeed
        // true makes the next setupMetaData rebuild the column manager.
        fetchNeed = false;
        metaDataNeed = true;
        if(selectStatement != null){
            selectStatement.close();
            selectStatement = null;
        }

        //vector内クリア
        rows.removeAllElements();
        currentRowIndex = -1;
    }

    //メタデータ
    private synchronized void setupMetaData() throws SQLException{
        if( false == metaDataNeed )return;

        ResultSetMetaData rsmd = resultSet.getMetaData();
        columnManager = new ColumnManager(rsmd);

        //更新対象のテーブル
        catalogName = rsmd.getCatalogName(1);
        schemaName = rsmd.getSchemaName(1);
        tableName = rsmd.getTableName(1);

        //スキーマ名が取れなければユーザー名を使う
        if(null==schemaName||schemaName.length()==0)
            schemaName = database.getUserName();

        //テーブル名が取れなければ、クエリーのFROM句から取り出す
        if(null==tableName||tableName.length()==0){
			// Fallback parse: for "select a from emp e where x=1" the text after " FROM " is "emp
			// e where x=1", and the first token split on spaces, tabs, line breaks and commas
			// gives "emp". The keyword must have plain spaces on both sides, and the case of the
			// original query is kept.
			String s = " FROM ";
            int startPos = query.toUpperCase().indexOf(s);
            if(startPos >= 0){
                startPos += s.length();
                tableName = query.substring(startPos).trim();
                StringTokenizer st = new StringTokenizer(tableName," \n\t\r,");
                if( st.hasMoreTokens() )
					tableName = st.nextToken();
            }
        }

        //主キーからwhereColumnsを決定。
        //テーブル名からprimaryKeyを調べる
        Vector v = new Vector();
        try{
            // Column 4 of the JDBC getPrimaryKeys result is COLUMN_NAME. Any exception is ignored
            // and leaves the list empty, which selects the fallbacks below.
            ResultSet rsPkey = database.getMetaData().getPrimaryKeys(catalogName,schemaName,tableName);
            while(rsPkey.next()){
                v.addElement( rsPkey.getString(4).toUpperCase() );
            }
        }catch(Exception e){
        }
        //なければ、NULL値を含まない列をwhereColumnsに格納
        int count = v.size();
        if( count > 0 ){
            whereColumns = new String[count];
            for(int i=0;i<count;i++)
                whereColumns[i]=(String)v.elementAt(i);
        }else{
			// Second tier: columns that the metadata reports as not nullable.
			count = getColumnCount();
            for(int i=0;i<count;i++){
                Column column = columnManager.getColumn(i);
                if( ! column.isNullable() ) v.addElement( getColumnName(i) );
            }
            count = v.size();
            if(count>0){
                whereColumns = new String[count];
                for(int i=0;i<count;i++)
                    whereColumns[i]=(String)v.elementAt(i);
            //それでもなければ、全ての列をwhereColumnsに格納。
            }else{
			// Last tier: every column takes part in the WHERE clause.
			count = getColumnCount();
            whereColumns = new String[count];
            for(int i=0;i<count;i++)whereColumns[i]=getColumnName(i);
            }
        }

        metaDataNeed = false;
    }

    //バインド変数
    public synchronized void setInParameter(int index,Object value) throws Exception{
        // Stored only; the value is bound when the next executeQuery runs.
        parameters.put(new Integer(index),value);
    }

    //バインド変数クリア
    public synchronized void clearParameters() throws SQLException{
        if(selectStatement != null)
            selectStatement.clearParameters();
        parameters.clear();
    }

    //インサート
    public void insertRow() throws SQLException{
        // Inserts after the current row; on an empty set the current index is -1, so the row goes
        // to index 0.
        insertRow(currentRowIndex + 1);
    }
    public void insertRow(int rowIndex) throws SQLException{
        _insertRow(rowIndex);
        fireDataChanged();
        fireMasterDataChanged();
        fireStatusMessage();
    }

    //----------------------
    //インサート内部メソッド
    protected synchronized void _insertRow(int rowIndex) throws SQLException{
        // Posts any pending edit first, because only one log entry is held. The new empty row
        // becomes current with an INSERTED entry, and it stays client-only until a column is set.
        _post();
        logEntry = new LogEntry(rowIndex,Status.INSERTED);
        __insertRow(rowIndex);
    }

    //----------------------
    //インサート内部メソッド
    protected synchronized void __insertRow(int rowIndex){
        rows.insertElementAt(new ReadWriteRow(), rowIndex);
        currentRowIndex = rowIndex;
    }

    //セット
    public void set(String columnName,Object value) throws SQLException{
        // Column lookup goes through the column manager, which exists only after metadata has been
        // read.
        int columnIndex = getColumnIndex(columnName);
        set(columnIndex,value);
    }
    public void set(int columnIndex,Object value) throws SQLException{
        set(currentRowIndex,columnIndex,value);
    }
    public void set(int rowIndex,int columnIndex,Object value) throws SQLException{
        _set(rowIndex,columnIndex,value);
        fireDataChanged();
        fireStatusMessage();
    }

    //----------------------
    //セット内部メソッド
    protected synchronized void _set(int rowIndex,int columnIndex,Object value) throws SQLException{
        //空の場合、insertRowし直す（追加中の行ならそのまま）
        if( getRow(rowIndex).getColumnCount() == 0 ){
            if( getStatus() != Status.INSERTED || logEntry.getRowIndex() != rowIndex ){
                _post();
                _deleteRow(rowIndex);
                _insertRow(rowIndex);
            }
        //別の行を編集していた場合、削除していた場合、先にpostする
        }else if( currentRowIndex != rowIndex || getStatus() == Status.DELETED ){
            _post();
        }

        // The snapshot of the row before its first change is kept for the WHERE clause and for
        // cancel.
        if( logEntry == null ){//更新のログエントリを作成する。
            logEntry = new LogEntry(rowIndex,
                                    Status.UPDATED,
                                    new ReadRow((ReadRow)rows.elementAt(rowIndex)));
        }
        // The entry records which columns changed; only those columns appear in the generated SET
        // or INSERT list.
        logEntry.setColumnValue(columnIndex, value);
        __set(rowIndex,columnIndex,value);
    }

    //----------------------
    //セット内部内部メソッド
    protected synchronized void __set(int rowIndex,int columnIndex,Object value) throws SQLException{
        ReadWriteRow rwr = (ReadWriteRow)rows.elementAt(rowIndex);
        rwr.set(columnIndex,value);
        // Writing a value also makes that row current.
        currentRowIndex = rowIndex;
    }

    //デリート
    public void deleteRow() throws SQLException{
        deleteRow(currentRowIndex);
    }
    public void deleteRow(int rowIndex) throws SQLException{
        _deleteRow(rowIndex);
        // Signalled as a structure change because the row count drops.
        fireDataChanged(Status.STRUCTURE_CHANGED);
        fireMasterDataChanged();
        fireStatusMessage();
    }

    //----------------------
    //デリート内部メソッド
    protected synchronized void _deleteRow(int rowIndex) throws SQLException{

        //追加中に削除の場合、追加ログを削除
        if( getStatus() == Status.INSERTED ){
            logEntry = null;
        }else{
            // The row is captured before posting, and the copy serves as the DELETED entry's old
            // row for the WHERE clause and for cancel.
            ReadRow rr = getRow(rowIndex);
            _post();//他変更あれば保存。
            logEntry = new LogEntry(rowIndex,
                                    Status.DELETED,
                                    new ReadRow(rr));
        }
        __deleteRow(rowIndex);
    }

    //----------------------
    //デリート内部内部メソッド
    protected synchronized void __deleteRow(int rowIndex){
        // Example: with 5 rows and current index 4, deleting row 4 leaves 4 rows, so current
        // becomes 3. Deleting row 1 while current is 3 makes current 2. Deleting the only row
        // gives -1.
        rows.removeElementAt(rowIndex);
        //カレントより前の行、または末尾のカレント行を削除した場合、カレントを一つ戻す
        if(rowIndex < currentRowIndex || currentRowIndex == getRowCount())
            currentRowIndex --;
    }

    //行のセット
    protected void setRow(ReadRow rr){
        setRow(currentRowIndex, rr);
    }
    protected synchronized void setRow(int rowIndex,ReadRow rr){
        // Wraps the given row in a new ReadWriteRow instead of storing it directly.
        rows.setElementAt(new ReadWriteRow(rr),rowIndex);
        currentRowIndex = rowIndex;
    }

    //----------------------
    //ポスト
    public void post() throws SQLException{
        if(logEntry == null)return;
        int oldStatus = getStatus();
        _post();
        switch( oldStatus ){
        case Status.INSERTED:
        case Status.DELETED:
            fireMasterDataChanged();
            break;
        }
        fireStatusMessage();
    }

    //----------------------
    //ポスト内部メソッド
    protected synchronized void _post() throws SQLException{
        // With status NORMAL no SQL is generated. If a process method throws, the entry stays
        // pending.
        int status = getStatus();
        switch( status ){
            case Status.INSERTED:
                processInsert();
                break;
            case Status.UPDATED:
                processUpdate();
                break;
            case Status.DELETED:
                processDelete();
                break;
        }
        // In auto-commit mode, executeUpdate calls _commit, which may clear logEntry; then nothing
        // is pushed.
        if(logEntry != null){//process～で、logEntryがnullになるものもある。
            log.push(logEntry);
            logEntry = null;
        }
    }

    //----------------------
    //ポスト内部メソッド　インサート処理のSQLを作る
    protected synchronized void processInsert() throws SQLException{
        //カラムを変更していない場合は、INSERTを発行しない。
        ColumnValue[] cvs = logEntry.getColumnValues();
        // An inserted row with no changed columns produces no statement, but its entry is still
        // logged.
        int count = cvs.length;
        if(count == 0)return;

		String tName = (updateTableName == null || updateTableName.length() == 0)?tableName:updateTableName;

        // Example with NAME and AGE edited and stringPrepare true: "INSERT INTO EMP(NAME,AGE)
        // VALUES(?,?)". With stringPrepare false and NAME a string column holding O'Neil, the
        // values become ('O''Neil',?). Inlined values are read from the current row.
        StringBuffer sb = new StringBuffer("INSERT INTO ".concat(String.valueOf(tName)).concat("("));
        StringBuffer sb2 = new StringBuffer(" VALUES(");

		//変更点のある分のINSERTをとりあえず作る
		for(int i=0;i<count;i++){
			//カラム名
			int index = cvs[i].getColumnIndex();
			String columnName = getColumnName(index);
			sb.append(String.valueOf(columnName).concat(","));

			//バリューズ句
			Column column = columnManager.getColumn(index);
			if(stringPrepare||!JDBCUtil.isString(column.getType()))sb2.append("?");
			else sb2.append("'".concat(String.valueOf(get(index)).replace("'", "''")).concat("'"));
			sb2.append(",");
		}

        //masterColumn分を付け加える
        int dCount = detailColumnNames.length;
        for(int i=0;i<dCount;i++){
            if( null != masterValues[i] ){
                int index = getColumnIndex( detailColumnNames[i] );
                set(index, masterValues[i]);

                sb.append(String.valueOf(detailColumnNames[i]).concat(","));
                if( stringPrepare || !JDBCUtil.isString(masterTypes[i]) )sb2.append("?");
                else sb2.append("'".concat(String.valueOf(masterValues[i]).replace("'", "''")).concat("'"));
                sb2.append(",");
            }
        }

        // Each loop leaves a trailing comma; count > 0 guarantees there is at least one to
        // replace.
        sb.setCharAt(sb.length()-1,')');//最後のカンマを閉じ括弧に
        sb2.setCharAt(sb2.length()-1,')');//最後のカンマを閉じ括弧に

		sb.append(sb2.toString());
        executeUpdate(sb.toString(),cvs,Status.INSERTED);
    }

    //----------------------
    //ポスト内部メソッド　　アップデート処理のSQLを作る
    protected synchronized void processUpdate() throws SQLException{
        //カラムの数。
        ColumnValue[] cvs = logEntry.getColumnValues();
        String tName = (updateTableName != null && updateTableName.length() != 0)?updateTableName:tableName;

        //SQL生成
        StringBuffer sb = new StringBuffer( "UPDATE ".concat(String.valueOf(tName)).concat(" SET ") );

        int count = cvs.length;
		for(int i=0;i<count;i++){
			//カラム名と型の取得
			int index = cvs[i].getColumnIndex();
			String columnName = getColumnName(index);
			Column column = columnManager.getColumn(index);
			if(stringPrepare||!JDBCUtil.isString(column.getType()))sb.append(String.valueOf(columnName).concat(" = ?"));
			else sb.append(String.valueOf(columnName).concat(" = '").concat( String.valueOf(get(index)).replace("'", "''") ).concat("'"));
			sb.append(",");
		}
        sb.setLength(sb.length()-1);//最後のカンマは消す

		//実際の処理
        executeUpdate(sb.toString(),cvs,Status.UPDATED);
    }

    //----------------------
    //ポスト内部メソッド　デリート処理のSQLを作る
    protected synchronized void processDelete() throws SQLException{
        //空の行の場合は、DELETEを発行しない。
        if(logEntry.getOldRow().getColumnCount() == 0)return;
        // A DELETE has no SET values; only WHERE parameters are bound.
        ColumnValue[] cvs = new ColumnValue[0];
		String tName = (updateTableName == null || updateTableName.length() == 0)?tableName:updateTableName;
        executeUpdate("DELETE FROM ".concat(String.valueOf(tName)),cvs,Status.DELETED);
    }

    //----------------------
    //ポスト内部メソッド　更新系SQL実行メソッド
    private void executeUpdate(String statement,ColumnValue[] cvs,int status)
    throws SQLException{

    	//WHERE句の作成
        StringBuffer sb = new StringBuffer(statement);
        // INSERT statements get no WHERE clause.
        int whereCount = (status == Status.UPDATED || status == Status.DELETED)?whereColumns.length:0;
        Object[] values = new Object[whereCount];
        int[] types = new int[whereCount];
		if(status == Status.UPDATED || status == Status.DELETED){//キーカラムを得て
			sb.append(" WHERE ");
			ReadRow oldRow = logEntry.getOldRow();
			for(int i=0;i<whereCount;i++){
				int index = getColumnIndex(whereColumns[i]);
				Column column = columnManager.getColumn(index);
				Format formatter = column.getFormatter();
				// The old row's values go through the column's formatter, so a formatted display
				// value becomes a typed value again. A key whose value is null is left out of the
				// clause.
				values[i] = Formatter.parseObject(formatter,oldRow.get(index));
				types[i] = column.getType();
				if( null != values[i] ){
					sb.append(String.valueOf(whereColumns[i]).concat(" = "));
					if(stringPrepare||!JDBCUtil.isString(types[i]))sb.append("?");
					else sb.append("'".concat(String.valueOf(values[i]).replace("'", "''")).concat("'"));
					sb.append(" AND ");
				}
			}
			// Removes the last " AND " (5 characters). Example: keys ID=7 and CODE=null give "
			// WHERE ID = ?".
			sb.setLength(sb.length()-5);//最後のANDを削除する
		}

        //実際の処理
        if(traceSQL)System.out.println(sb);
        PreparedStatement updateStatement = database.prepareStatement(sb.toString());
        int count = cvs.length;
        // Parameters are bound in the order their placeholders appear: changed columns, then
        // master keys for inserts, then WHERE keys. Inlined string values are skipped in each
        // group, and the trace labels each bound value paramIndex+1.
        int paramIndex = 0;
        for(int i=0;i<count;i++){
            int index = cvs[i].getColumnIndex();
            Column column = columnManager.getColumn(index);
			Format formatter = column.getFormatter();
			Object value = Formatter.parseObject(formatter,cvs[i].getValue());
			int type = column.getType();
			if(stringPrepare||!JDBCUtil.isString(type)){
				JDBCUtil.setInParameter(updateStatement, paramIndex, value, type);
				if(traceSQL)System.out.println("parameter[".concat(String.valueOf(paramIndex+1)).concat("]:").concat(String.valueOf(Formatter.format(formatter,value))));
				++paramIndex;
			}
        }
        // Uses masterColumnNames.length while processInsert loops over detailColumnNames;
        // _masterDataChanged makes the two lengths equal.
        int mCount = (status==Status.INSERTED && masterDataSet!=null)?masterColumnNames.length:0;
        for(int i=0;i<mCount;i++)
            if( null != masterValues[i] && ( stringPrepare || ! JDBCUtil.isString(masterTypes[i])) ){
                JDBCUtil.setInParameter(updateStatement, paramIndex, masterValues[i], masterTypes[i]);
                if(traceSQL)System.out.println("parameter[".concat(String.valueOf(paramIndex+1)).concat("]:").concat(String.valueOf(Formatter.format(null,masterValues[i]))));
                ++paramIndex;
            }
        for(int i=0;i<whereCount;i++)
            if( null != values[i] && ( stringPrepare || ! JDBCUtil.isString(types[i])) ){
                JDBCUtil.setInParameter(updateStatement, paramIndex, values[i], types[i]);
                if(traceSQL)System.out.println("parameter[".concat(String.valueOf(paramIndex+1)).concat("]:").concat(String.valueOf(Formatter.format(null,values[i]))));
                ++paramIndex;
            }
		// Any count other than one throws before _post pushes the entry, so the edit stays pending
		// and can still be cancelled.
		int updateCount = updateStatement.executeUpdate();
	    if(updateCount != 1)//更新は1行のはず
	        throw new SQLException( "updateCount:".concat(String.valueOf(updateCount)).concat("\n").concat(String.valueOf(sb)) );

        // In auto-commit mode each posted statement is followed by _commit, which clears the log.
        if(database.isAutoCommit())
            _commit(false);
    }

    //----------------------
    //キャンセル
    public void cancel() throws SQLException{
        // Undoing an insert or a delete changes the row count, which decides whether listeners get
        // UPDATED or STRUCTURE_CHANGED.
        int oldRowCount = getRowCount();
        _cancel();
        if(oldRowCount == getRowCount())
            fireDataChanged(Status.UPDATED);
        else
            fireDataChanged(Status.STRUCTURE_CHANGED);

        fireMasterDataChanged();
        fireStatusMessage();
    }

    //----------------------
    //キャンセル内部メソッド
    protected synchronized void _cancel() throws SQLException{
        //クライアントのデータを元に戻す
        if(logEntry == null)return;
        int status = logEntry.getStatus();
        int rowIndex = logEntry.getRowIndex();
        ReadRow oldRow = logEntry.getOldRow();
        switch( status ){
            case Status.INSERTED:
                __deleteRow(rowIndex);
                break;
            case Status.UPDATED:
                setRow(rowIndex,oldRow);
                break;
            case Status.DELETED:
                __insertRow(rowIndex);
                setRow(oldRow);
                break;
        }
        logEntry = null;
    }

    //コミット
    public void commit() throws SQLException{
        if( null != database )
            commit(false);
        fireStatusMessage();
    }
    /**
     * Reached through the TransactionListener registration made in setDatabase. It only clears the
     * posted log; it neither posts nor calls the database.
     */
    public void commit(TransactionEvent e) throws SQLException{
        commit(true);
    }
    private synchronized void commit(boolean event) throws SQLException{
        if( ! event ) _post();
        _commit(event);
    }
    private synchronized void _commit(boolean event) throws SQLException{
        // The database commit is issued only when at least one entry was posted.
        if( log.empty() || null == database )return;
        log = new Stack();
        if(event)return;
        logEntry = null;
        if(traceSQL)System.out.println("COMMIT");
        database.commit();
    }

    //ロールバック
    public synchronized void rollback() throws SQLException{
        rollback(false);
    }
    public void rollback(TransactionEvent e) throws SQLException{
        rollback(true);
    }
    /**
     * The database rollback is skipped when the call came in as a transaction event.
     */
    private synchronized void rollback(boolean event) throws SQLException{
        //データベースにロールバックを伝える。
        if(!event){
            if(traceSQL)System.out.println("ROLLBACK");
            database.rollback();
        }
        //マスターディテールではこっち
        if(masterColumnNames != null && masterColumnNames.length > 0){
            // A detail re-queries instead of undoing entries one by one: the cache and the rowid
            // key are reset so the master's current row is loaded from the database again.
            _cancel();//カレントレコードだけ処理する
            log.removeAllElements();
            cashe.clear();
            oldMasterRowid = -1;
            if(masterDataSet != null) masterDataChanged(null);//ディテールを取り直す
        //単体ではこっち
        }else{
            _cancel();//カレントレコードだけ処理する
            // Entries are popped newest first, so the row index stored in each entry still matches
            // the vector when it is undone.
            while (!log.empty()){
                logEntry = (LogEntry)log.pop();
                _cancel();
            }
            fireDataChanged( Status.STRUCTURE_CHANGED );
            fireMasterDataChanged();
            fireStatusMessage();
        }
    }

    //取得系//////////////////////////////////////////////////////////////


    //取得
    public Object get(String columnName) {
        int columnIndex = getColumnIndex(columnName);
        return get(columnIndex);
    }
    public Object get(int columnIndex) {
        return get(currentRowIndex, columnIndex);
    }
    public Object get(int rowIndex, int columnIndex) {
        ReadRow rr = getRow(rowIndex);
        return rr.get(columnIndex);
    }

    //文字列としての取得
    public String getString(String columnName) {
        int columnIndex = getColumnIndex(columnName);
        return getString(columnIndex);
    }
    public String getString(int columnIndex) {
        return getString(currentRowIndex, columnIndex);
    }
    /**
     * The raw value is formatted with the column's formatter, the same formatter executeUpdate
     * uses to parse values back.
     */
    public String getString(int rowIndex, int columnIndex) {
        Object value = get(rowIndex, columnIndex);
        Column column = columnManager.getColumn(columnIndex);
        Format formatter = column.getFormatter();
        return Formatter.format(formatter, value);
    }

    //行の取得
    protected ReadWriteRow getRow(){
        return getRow(currentRowIndex);
    }
    /**
     * A negative index returns a new empty row instead of failing; an index past the end throws
     * from Vector.elementAt.
     */
    protected ReadWriteRow getRow(int rowIndex) {
        if(rowIndex>=0)return (ReadWriteRow) rows.elementAt(rowIndex);
        return new ReadWriteRow();
    }

    //カラム数の取得
    public int getColumnCount(){
        return columnManager.getColumnCount();
    }

    //カラムインデックス
    public int getColumnIndex(String columnName){
        return columnManager.getColumnIndex(columnName);
    }

    //カラム名の取得
    public String getColumnName(int columnIndex){
        return columnManager.getColumnName(columnIndex);
    }

    //カラムの設定
    public void setColumn(String columnName, Column column){
        columnManager.setColumn(columnName, column);
    }
    public void setColumn(int columnIndex, Column column){
        columnManager.setColumn(columnIndex, column);
    }

    //カラムの取得
    public Column getColumn(String columnName){
        return columnManager.getColumn(columnName);
    }
    public Column getColumn(int columnIndex){
        return columnManager.getColumn(columnIndex);
    }

    //行数の取得
    public int getRowCount(){
        return rows.size();
    }

    //カタログ・スキーマ名　テーブル名
    public String getCatalogName(){
        return catalogName;
    }
    public String getSchemaName(){
        return schemaName;
    }
    public String getTableName(){
        return tableName;
    }




    //ナビゲーション////////////////////////////////////////////////////////////////


    //ネクスト
    public boolean next() throws SQLException{
        // Master listeners are notified on every successful move, so attached details reload for
        // the new row.
        if(_next()){
            fireNavigated();
            fireMasterDataChanged();
            fireStatusMessage();
            return true;
        }
        return false;
    }
    //----------------------
    //ネクスト内部メソッド
    protected synchronized boolean _next() throws SQLException{
        // fetch loads more rows only when the current row is the last loaded one. Example: with
        // fetchSize 20 and current 19, up to 20 more rows arrive and the index moves to 20. If the
        // result set is exhausted instead, isLast is true and the method returns false.
        _post();
        fetch();
        return __next();
    }

    //--------------------------
    //ネクスト内部内部メソッド
    protected synchronized boolean __next() throws SQLException{
        if( isLast() ) return false;
        ++currentRowIndex;
        return true;
    }

    //プリオール
    public boolean prior()throws SQLException{
        if( _prior() ){
            fireNavigated();
            fireMasterDataChanged();
            fireStatusMessage();
            return true;
        }
        return false;
    }

    //----------------------
    //プリオール内部メソッド
    protected synchronized boolean _prior()throws SQLException{
        // Moving backward never needs a fetch, since earlier rows are already loaded.
        _post();
        return __prior();
    }

    //--------------------------
    //プリオール内部内部メソッド
    protected synchronized boolean __prior(){
        // An index of -1 also counts as first, so prior fails on an empty set.
        if(isFirst()) return false;
        --currentRowIndex;
        return true;
    }

    //最初へ
    public boolean first() throws SQLException{
        if( _first() ){
            fireNavigated();
            fireMasterDataChanged();
            fireStatusMessage();
            return true;
        }
        return false;
    }

    //----------------------
    //最初へ内部メソッド
    protected synchronized boolean _first() throws SQLException{
        _post();
        // On a fresh result the index is -1 and the vector is empty, which satisfies isFetchNeed,
        // so the first batch is loaded.
        fetch();
        return __first();
    }
    //--------------------------
    //最初へ内部内部メソッド
    protected synchronized boolean __first() {
        if(isEmpty()) return false;
        currentRowIndex = 0;
        return true;
    }

    //ラスト
    public boolean last() throws SQLException{
        if( _last() ){
            fireNavigated();
            fireMasterDataChanged();
            fireStatusMessage();
            return true;
        }
        return false;
    }
    //----------------------
    //ラスト内部メソッド
    protected synchronized boolean _last()throws SQLException{
        _post();
        // Every remaining row must be loaded before the true last row is known.
        fetchAll();
        return __last();
    }

    //--------------------------
    //ラスト内部内部メソッド
    protected synchronized boolean __last() throws SQLException{
        if( isEmpty() ) return false;
        currentRowIndex = getRowCount() - 1;
        return true;
    }


    //指定行へ移動
    public boolean goToRow(int rowIndex) throws SQLException{
        if( _goToRow( rowIndex ) ){
            fireNavigated();
            fireMasterDataChanged();
            fireStatusMessage();
            return true;
        }
        return false;
    }

    //----------------------
    //指定行へ移動する内部メソッド
    protected synchronized boolean _goToRow(int rowIndex) throws SQLException{
        // The move happens before fetch, so the target must already be loaded. Example: with 20
        // rows loaded, goToRow(19) succeeds and loads the next batch, while goToRow(25) returns
        // false.
        _post();
        boolean moved = __goToRow(rowIndex);
        fetch();//最後の行に来たら続きを取ってくる
        return moved;
    }

    //--------------------------
    //指定行へ移動する内部内部メソッド
    protected synchronized boolean __goToRow(int rowIndex) throws SQLException{
        if(rowIndex<0 || rowIndex+1>rows.size()) return false;
        currentRowIndex = rowIndex;
        return true;
    }

    //行索引番号の取得
    public int getRowIndex(){
        return currentRowIndex;
    }

    //ROWIDの取得
    public int getRowid(){
        ReadRow rr = getRow(currentRowIndex);
        return rr.getRowid();
    }

    //ステータスフラグの取得
    public int getStatus(){
        if(logEntry == null)return Status.NORMAL;
        return logEntry.getStatus();
    }

    //イベントリスナーの追加
    public void addDataChangeListener(DataChangeListener listener) {
        dataChangeCaster.add(listener);
    }
    public void removeDataChangeListener(DataChangeListener listener) {
        dataChangeCaster.remove(listener);
    }
    public void addNavigationListener(NavigationListener listener){
        navigationCaster.add(listener);
    }
    public void removeNavigationListener(NavigationListener listener){
        navigationCaster.remove(listener);
    }
    public void addMasterDataChangeListener(MasterDataChangeListener listener){
        // Fires at once when already open, so a newly attached detail loads for the current row;
        // every registered listener gets the event.
        masterDataChangeCaster.add(listener);
        if( isOpen() ){
            fireMasterDataChanged();
        }
    }
    public void removeMasterDataChangeListener(MasterDataChangeListener listener){
        masterDataChangeCaster.remove(listener);
    }
    public void addStatusListener(StatusListener listener){
        statusCaster.add(listener);
    }
    public void removeStatusListener(StatusListener listener){
        statusCaster.remove(listener);
    }

    //マスターデータ変更のイベントが通知される
    public void masterDataChanged(MasterDataChangeEvent e) throws SQLException{
        // Caching starts only after the first master change, because oldMasterRowid is -1 until
        // then. The copy shares row objects with this instance.
        if(detailCashe && oldMasterRowid>=0){
            HDataSet copy = new HDataSet(this);
            cashe.put( new Integer(oldMasterRowid), copy );
        }
        _post();//データ保存
        // Only the rows and statement are discarded; the edit log survives, so a later rollback
        // can still use it.
        __close();
        _masterDataChanged(e);
        _first();
        fireDataChanged(Status.STRUCTURE_CHANGED);
        fireNavigated();
        fireStatusMessage();
    }

    //----------------------
    //マスターデータ変更のイベント通知内部メソッド
    private synchronized void _masterDataChanged(MasterDataChangeEvent e) throws SQLException{
        //キャッシュからマスタ行別のDataSetを取り出す
        HDataSet ds = null;
        // The master's current rowid becomes the cache key. A cached copy is used only if it
        // recorded master key values.
        oldMasterRowid = masterDataSet.getRowid();
        ds = (HDataSet)cashe.get(new Integer(oldMasterRowid));

        //キャッシュにない場合データーをとってくる
        if(ds == null || ds.masterValues.length==0){
            //ディテールのカラムが設定されていない場合はマスタのカラム名を使う
            int mCount = masterColumnNames.length;
            int dCount = detailColumnNames.length;
            // Example: master ["DEPT_ID"] with no detail names gives detail ["DEPT_ID"]. Lists of
            // different lengths throw IllegalStateException.
            if(dCount==0){
                detailColumnNames = new String[mCount];
                System.arraycopy(masterColumnNames,0,detailColumnNames,0,mCount);
            }else if(dCount!=mCount){
                throw new IllegalStateException(String.valueOf(dCount).concat(" != ").concat(String.valueOf(mCount)));
            }

            //WHERE句にMaster-DetailのKeyを追加
            masterValues = new Object[mCount];
            masterTypes = new int[mCount];
            StringBuffer sb = new StringBuffer(query);
            // A WHERE at position 0 or not surrounded by spaces is not detected. Example: "SELECT
            // * FROM EMP" with DEPT_ID 10 becomes "SELECT * FROM EMP WHERE DEPT_ID = ?".
            if(query.toUpperCase().indexOf(" WHERE ")>0)
                sb.append(" AND ");
            else
                sb.append(" WHERE ");
            for(int i=0;i<mCount;i++){
                masterValues[i] = masterDataSet.get(masterColumnNames[i]);
                Column column = masterDataSet.getColumn(masterColumnNames[i]);
                masterTypes[i] = column.getType();
                // A null master key leaves the detail with no statement and no rows: __close
                // already emptied the rows and set fetchNeed false.
                if(masterValues[i] == null){
                    masterValues = new Object[0];
                    masterTypes = new int[0];
                    return;
                }
                sb.append( String.valueOf(detailColumnNames[i]).concat(" = ") );
                if(stringPrepare||!JDBCUtil.isString(masterTypes[i]))
                    sb.append("?");
                else
                    sb.append("'".concat(String.valueOf(masterValues[i]).replace("'", "''")).concat("'"));
                sb.append(" AND ");
            }
            sb.setLength(sb.length()-5);//最後のANDを削除する

            //ステートメントとパラメータ
            if(traceSQL)System.out.println(sb);
            selectStatement = database.prepareStatement(sb.toString());
            // Master key parameters follow the user's bind variables: the trace labels them
            // pCount+i+1, after the slots 1..pCount that registerParameter fills.
            int pCount = parameters.size();
            for(int i=0;i<mCount;i++){
                if( masterValues[i]!=null && ( stringPrepare || !JDBCUtil.isString(masterTypes[i]) ) ){
                    if(traceSQL)System.out.println("parameter[".concat(String.valueOf(pCount+i+1)).concat("]:").concat(String.valueOf(Formatter.format(null,masterValues[i]))));
                    JDBCUtil.setInParameter(selectStatement,(pCount+i), masterValues[i], masterTypes[i]);
                }
            }
            executeQuery();
            // Metadata is read only once for a detail; copies share the same column manager.
            if(columnManager==null)setupMetaData(); //metaDataがまだ！
            // All rows are loaded so that the copy cached on the next master change is complete.
            fetchAll(); //全件取得
        }else{
            restoreDataSet(ds);
            // A restored copy is already complete and has no open result set, so neither metadata
            // nor fetching is needed.
            metaDataNeed = false;
            fetchNeed = false;
        }
    }

    //データのコピー
    private synchronized void setDataSet(HDataSet ds){
        // Cloning the vector keeps later inserts and removals apart between the two instances, but
        // the row objects stay shared.
        rows = (Vector)ds.rows.clone();
        currentRowIndex = ds.currentRowIndex;
        if(ds.columnManager!=null)
            columnManager = ds.columnManager;
        masterValues = new Object[ds.masterValues.length];
        System.arraycopy(ds.masterValues, 0, masterValues, 0, ds.masterValues.length);
        masterTypes = new int[ds.masterTypes.length];
        System.arraycopy(ds.masterTypes, 0, masterTypes, 0, ds.masterTypes.length);
    }
    //キャッシュからの復元
    private synchronized void restoreDataSet(HDataSet ds){
        setDataSet(ds);
        // Drops an empty placeholder row, such as an inserted row that was never filled, left
        // current in the cached copy.
        if(isRowEmpty()&&currentRowIndex>=0){//空っぽデータをけす
            __deleteRow(currentRowIndex);
        }
    }

    //ディテールキャッシュ
    public void setDetailCashe(boolean cashe){
        detailCashe = cashe;
    }
    public boolean isDetailCashe(){
        return detailCashe;
    }


    //論理値を返すメソッド miscellaneous.....//////////////////////////////////////////////////////////////


    //先頭か
    public boolean isFirst(){
        return currentRowIndex<=0;
    }

    //末尾か
    public boolean isLast(){
        // Before the result set is exhausted this stays false even on the last loaded row, so next
        // keeps fetching.
        return !fetchNeed && (currentRowIndex+1) == getRowCount();
    }

    //トランザクション中か
    public boolean isTransaction(){
        // True while an edit is pending or posted entries await commit or rollback.
        return !log.empty() || isEditing() ;
    }

    //カレント行が空か
    public boolean isRowEmpty(){
		ReadRow rr = getRow();
        return rr.getColumnCount() == 0;
    }
    public boolean isEmpty(){
        return getRowCount() == 0;
    }

    //編集中か
    public boolean isEditing(){
        return logEntry != null;
    }

    //デバッグ用///////////////////////////////////////////////////////////////

    public String toString(){
        StringBuffer sb = new StringBuffer();
		try{
            // Can run the query, which commits pending edits through close, and can load every
            // row. Exceptions are printed and the partial text is returned.
            if(!isOpen())open();
            if(rows.size()==0)fetchAll();

            int count = getColumnCount();
            int mCount = masterColumnNames.length;
            int[] displaySizes = new int[count];
            boolean[] numbers = new boolean[count];
            Format[] formatters = new Format[count];
            for(int i=0;i<count;i++){
                Column column = columnManager.getColumn(i);
                displaySizes[i] = column.getDisplaySize();
                numbers[i] = JDBCUtil.isNumber(column.getType());//数字の場合右よりに
                formatters[i] = column.getFormatter();
                String s = JDBCUtil.getDisplayString(getColumnName(i),displaySizes[i], numbers[i]);
                sb.append(String.valueOf(s).concat(" "));
            }
            // Replaces the trailing space of the header with a line break; each row line is ended
            // the same way.
            sb.setCharAt(sb.length()-1,'\n');
            sb.append(JDBCUtil.getSeparator(displaySizes));
            int rCount = rows.size();
            for(int r=0;r<rCount;r++){
                ReadRow rr = (ReadRow)rows.elementAt(r);
                for(int c=0;c<count;c++){
                    String s = JDBCUtil.getDisplayString(Formatter.format(formatters[c],rr.get(c)), displaySizes[c], numbers[c]);
                    sb.append(String.valueOf(s).concat(" "));
                }
                sb.setCharAt(sb.length()-1,'\n');
            }
		}catch(Exception ex){
			ex.printStackTrace();
		}
        return sb.toString();
    }


    //フェッチ処理//////////////////////////////////////////////////////////////

    //fetchSize分取ってくる
    protected synchronized void fetch() throws SQLException{
        // Appends up to fetchSize rows at the end of the vector. __insertRow moves the current
        // index to each new row, so the saved index is restored in finally, even on exception.
        if( ! isFetchNeed() )return;

        int saveRowIndex = currentRowIndex;
        int count = getColumnCount();


        try{
            for(int r=0;r<fetchSize;r++){
                if( ! resultSet.next() ){
                    fetchNeed = false;
                    return;
                }
                __insertRow(rows.size());
                ReadWriteRow rwr = (ReadWriteRow)rows.elementAt(currentRowIndex);
                for(int c=0;c<count;c++){
                    // JDBC columns are 1-based while row columns are 0-based.
                    Object value = resultSet.getObject(c+1);
                    rwr.set(c,value);
                }
            }
        }finally{
            currentRowIndex = saveRowIndex;
        }
    }

    //全てフェッチ
    protected void fetchAll() throws SQLException{
        int oldFetchSize = fetchSize;
        fetchSize = 10000;
        try{
            while(fetchNeed){
                // Points the current index at the last loaded row so that isFetchNeed passes each
                // round. Afterwards the index is left where the final round started, and callers
                // reposition it.
                currentRowIndex = rows.size() - 1;
                fetch();
            }
        }finally{
            fetchSize = oldFetchSize;
        }
    }

    private boolean isFetchNeed(){
        // Example: with 20 rows loaded, an index of 19 gives 20 >= 20, so a fetch is needed; an
        // index of 5 skips it.
        return fetchNeed && currentRowIndex+1 >= rows.size();
    }


    //イベント発行メソッド//////////////////////////////////////////////////////////////

    //データ変更のイベントが通知される
    private void fireDataChanged(){
        // The event carries the current edit status.
        fireDataChanged(getStatus());
    }
    private void fireDataChanged(int status){
        if( ! dataChangeCaster.hasListeners() )return;
        DataChangeEvent e = new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED, status);
        dataChangeCaster.dispatch(e);
    }

    //ナビゲートされた時のイベントが通知される
    private void fireNavigated(){
        if( ! navigationCaster.hasListeners() )return;
        NavigationEvent e = new NavigationEvent(this, NavigationEvent.NAVIGATED);
        navigationCaster.dispatch(e);
    }

    //マスターデータ変更のイベントが通知される
    private void fireMasterDataChanged(){
        if( ! masterDataChangeCaster.hasListeners() )return;
        MasterDataChangeEvent e = new MasterDataChangeEvent(this, MasterDataChangeEvent.MASTER_DATA_CHANGED);
        try{
            // Any exception from a listener, such as a detail failing to re-query, is printed and
            // swallowed, so the master's move still completes.
            masterDataChangeCaster.exceptionDispatch(e);
        }catch(Exception ex){
			ex.printStackTrace();
        }
    }

    //ステータスメッセージの通知
    private void fireStatusMessage(){
        if( ! statusCaster.hasListeners() )return;
        StatusEvent e = new StatusEvent(this,StatusEvent.STATUS_MESSAGE);
        statusCaster.dispatch(e);
    }


    //セレクト実行メソッド //////////////////////////////////////////////////////////////

    //エクスキュートクエリ
    private synchronized void executeQuery()throws SQLException{
        registerParameter();
        resultSet = selectStatement.executeQuery();
        // A new result set may hold rows again, so fetching is re-enabled.
        fetchNeed = true;
    }

    //バインド
    private synchronized void registerParameter() throws SQLException{

        int pCount = parameters.size();
        //parameter set
        for(int i=1;i<=pCount;i++){
            // Each index 1..size is looked up by Integer key and bound with setObject.
            Object value = parameters.get(new Integer(i));
            if(traceSQL)System.out.println("parameter[".concat(String.valueOf(i)).concat("]:").concat(String.valueOf(Formatter.format(null,value))));
            selectStatement.setObject(i,value);
        }
    }

}
