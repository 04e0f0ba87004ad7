package unnamed;

import com.fentedex.powerclean.locker.view.PatternView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PatternStringConverter {
	// Each character encodes one cell of a 3-column grid
	public static List<PatternView.Cell> stringToPatternOld(String patternString){
		List<PatternView.Cell> list = new ArrayList<PatternView.Cell>();
		try{
			final byte[] bytes = patternString.getBytes("UTF-8");
			for(byte value: bytes){
				// 48 is the byte of '0', so '5' (53) gives row 1 and column 53 % 3 = 2. Empty
				// input gives an empty list.
				int row = (value - 48) / 3;
				int col = value % 3;
				list.add(PatternView.Cell.of(row, col));
			}
		}catch(UnsupportedEncodingException e){
		}
		return list;
	}

}
